/*
 * A reel symbol drawn from a run of sprite-sheet tiles, with an optional overlay sprite, a pay
 * table from match count to amount, and a rotating list of win sounds. setAnimating(true) starts
 * one thread per symbol that advances the frame every 125 ms, and setAnimating(false) interrupts
 * it. draw reads the frame that this thread updates.
 */
package com.zalraro.slot;

import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

public class Symbol implements SymbolIface
{
	
	
	boolean isScatter=false;
	public int rank=0;
	int firstTile=0;
	int animationLength=0;
	int currentAnimationFrame=0;
	Thread animateThread=null;
	protected boolean animating=false;
	HashMap<Integer, Integer> payMap=new HashMap<Integer, Integer>();
	ArrayList<Integer> winSounds=new ArrayList<Integer>();
	int numWinSounds=0;
	int lastWinSound=0;
	GlSprite overlay=null;
	
	
	class AnimateRunnable implements Runnable
	{
		/**
		 * Delay in milliseconds between animation frames.
		 */
		static final int rate=125;
		public void run()
		{
			
			while (true)
			{
				
				advanceAnimationFrame();
				try{ Thread.sleep(rate);}catch(InterruptedException e){return;}
			
			}
		}
	}
	int symbolId;
	
	GlSpriteSheet spriteSheet;
	
	public Symbol(int symbol, GlSpriteSheet spriteSheet, final int firstTile, final int lastTile)
	{
		symbolId=symbol;
		this.spriteSheet=spriteSheet;
		this.firstTile = firstTile;
		// Frames run from firstTile to lastTile inclusive: tiles 10 to 13 give length 3 and frames
		// 0, 1, 2, 3, then back to 0.
		animationLength = lastTile-firstTile;
	}
	
	public void setPayMap(HashMap<Integer, Integer> pay)
	{
		payMap=pay;
	}
	public void addWinSound(int sound)
	{
		winSounds.add(sound);
		numWinSounds=winSounds.size();
		
	}
	public int getWinningSound()
	{
		if (numWinSounds==0)
		{
			return 0;
		}
		else
		{
			// The index is advanced before the lookup, so with three sounds the calls return
			// entries 1, 2, 0, 1 and so on.
			lastWinSound++;
			if (lastWinSound>=numWinSounds)
			{
				lastWinSound=0;
			}
			return winSounds.get(lastWinSound);
		}
	}

	public void draw(GL10 gl)
	{
		
		spriteSheet.drawTile(gl, firstTile+currentAnimationFrame);
		if (overlay!=null)
		{
			overlay.draw(gl);
		}

		
		
	}
	public void drawAt(GL10 gl, float x, float y, float scalex, float scaley)
	{
		
		spriteSheet.drawTileAt(gl, firstTile+currentAnimationFrame, x, y, scalex, scaley);
		if (overlay!=null)
		{
			overlay.drawAt(gl, x, y, scalex, scaley);
		}
		
		
	}
	public boolean continuesChain(SymbolChain chain)
	{

		// An empty chain returns true even for a scatter; otherwise a scatter never continues a
		// chain, and every chain member must match this id.
		for (int c=0; c< chain.size();c++)
		{
			if (isScatter)
			{
				return false;
			}
			if (!chain.getSymbol(c).matches(symbolId))
			{
				return false;
			}
		}
		return true;
	}
	public boolean matches(int symbol)
	{
		return symbolId==symbol;
	}
	
	public int getPayAmount(int numberOfOccurances)
	{
		int payAmount=0;
		// A count missing from the pay map pays 0.
		if (payMap.containsKey(numberOfOccurances))
		{
			payAmount=payMap.get(numberOfOccurances);
		}
		return payAmount;
	}
	
	public boolean isWild()
	{
		return false;
	}
	public boolean isScatter() {
		return isScatter;
	}
	public void setIsScatter() {
		isScatter=true;
		
	}
	public void setOverlay(GlTexture texture) {
		overlay=new GlSprite(texture);
		
	}
	public void clearOverlay()
	{
		overlay=null;
		
	}
	public boolean hasOverlay()
	{
		return overlay!=null;
	}

	synchronized void advanceAnimationFrame()
	{
		// When not animating the frame stays at 0, and after the last frame it wraps back to 0.
		if (!animating || currentAnimationFrame>=animationLength)
		{
			currentAnimationFrame=0;
		}
		else
		{
			currentAnimationFrame++;
		}
		
	}
	
	public synchronized void setAnimating(boolean animating)
	{
		this.animating=animating;
		if (animating==true)
		{
			// Only one animation thread is started, however many times animation is switched on.
			if (animateThread==null)
			{
				//start the thread
				animateThread= new Thread(new AnimateRunnable());
				animateThread.start();
				
			}
		}
		else if (animateThread!=null)
		{
			// The interrupt ends the sleep, and the run loop then returns, so the thread stops.
			animateThread.interrupt();
			animateThread=null;
			
		}
		
		currentAnimationFrame=0;
		
	}

	public int getId() {
		return symbolId;
		
	}

}
