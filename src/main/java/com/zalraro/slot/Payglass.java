/*
 * Full-screen activity without a title bar that pages through pay-table images in a ViewFlipper.
 * It adds a fourth image when the launching intent's payglassCount extra is at least 4. The back
 * arrow steps back or closes on the first page, the forward arrow steps ahead, and the X closes.
 */
package com.zalraro.slot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ViewFlipper;

public class Payglass extends Activity {
	ViewFlipper flipper;
	ImageView backArrow, forwardArrow, xButton;
	int currentIndex = 0;
	int maxIndex = 0;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, hence this order.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                
        setContentView(R.layout.payglass);
        
        flipper = (ViewFlipper) findViewById(R.id.flipper);
        
    	Intent intent = getIntent();
    	// A missing extra skips the page through hasExtra, and the default of 3 is below the
    	// threshold anyway.
    	if (intent.hasExtra("payglassCount")  && intent.getIntExtra("payglassCount", 3)>=4) {
    		ImageView iv = new ImageView(this);
    		iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
    		iv.setBackgroundResource(R.drawable.payglass4);
    		flipper.addView(iv);
    	}
        
        // Counted after the optional page is added, so it is included; three layout pages plus the
        // extra one give maxIndex 3.
        maxIndex = flipper.getChildCount()-1;
        
        backArrow = (ImageView) findViewById(R.id.back_arrow);
        forwardArrow = (ImageView) findViewById(R.id.forward_arrow);
        xButton = (ImageView) findViewById(R.id.x_button); 
        
        xButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				finish();
			}
		});

        backArrow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (currentIndex==0)
					finish();
				else {
					currentIndex--;
					updateDisplay();
				}
			}
		});

        forwardArrow.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View arg0) {
				currentIndex++;
				updateDisplay();
			}
		});
                
   }    
    
	/**
	 * Hides the forward arrow once currentIndex reaches maxIndex and shows it again after stepping
	 * back.
	 */
	void updateDisplay() {
		flipper.setDisplayedChild(currentIndex);
		if (currentIndex>=maxIndex) {
			forwardArrow.setVisibility(View.INVISIBLE);
		}
		else {
			forwardArrow.setVisibility(View.VISIBLE);
		}
	}
    
}
