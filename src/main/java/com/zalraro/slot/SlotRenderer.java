/*
 * Connects the GL surface to the game: on creation it turns on texturing and alpha blending, and
 * on each size change it passes the size to the game, lets the game set up its GL resources and
 * sets a pixel projection. Each frame it hands drawing to the game.
 */
package com.zalraro.slot;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class SlotRenderer implements GLSurfaceView.Renderer {
    Context context;
    Slot slotGame;

    
    SlotRenderer(Context context, Slot slotGame) {
        this.context = context;
        this.slotGame=slotGame;
    }

 public void onSurfaceCreated(GL10 gl, EGLConfig config) {
 	gl.glEnable(GL10.GL_TEXTURE_2D);
 	gl.glEnable(GL10.GL_DITHER); //Enable dithering.
    gl.glEnable(GL10.GL_BLEND); //Enable the blend'in     
    // Blends each source pixel over what is already drawn in proportion to its alpha.
    gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);  
        
    
    
 }

 public void onSurfaceChanged(GL10 gl, int w, int h) {
		int actualW=w;
		int actualH=h;

	 slotGame.setDimensions(w, h);
	 
 	slotGame.initGl(gl, context);
 	
 	// actualW and actualH equal w and h, so dx and dy are 0 and the viewport covers the whole
 	// surface.
 	int dx=(actualW-w)/2;
 	int dy=(actualH-h)/2;
 	
 
         gl.glMatrixMode(GL10.GL_PROJECTION);
         gl.glLoadIdentity();
         // Together with gluOrtho2D(0, w, h, 0), one unit is one pixel, with y = 0 at the top and
         // y growing downward.
         gl.glViewport(dx, dy, w, h);
         

         // set view-point
         GLU.gluOrtho2D(gl, 0,w,h,0);


         // enable texture + alpha blending
         gl.glEnable(GL10.GL_TEXTURE_2D);
         gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
         gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
         // Clockwise winding is treated as front-facing for the quads drawn after this.
         gl.glFrontFace(GL10.GL_CW);
         gl.glMatrixMode(GL10.GL_MODELVIEW);
         gl.glLoadIdentity();
 }
 public void onDrawFrame(GL10 gl) {
 	
 	slotGame.draw(gl);

 	   
 }
 
 }
