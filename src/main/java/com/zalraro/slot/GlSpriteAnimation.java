/*
 * Steps a frame index through a run of tiles in a GlSpriteSheet and draws tile firstTile plus that
 * index. setAnimating starts a thread that repeatedly advances one frame and then sleeps rate
 * milliseconds. Looping runs wrap to frame 0, while one-shot runs stop at the last frame and
 * report oneShotComplete. A thread quits as soon as animateThread no longer refers to it.
 */
package com.zalraro.slot;

import javax.microedition.khronos.opengles.GL10;

// A sprite-sheet animation object that references a GlSpriteSheet-based object to handle drawing
public class GlSpriteAnimation
{
	GlSpriteSheet spriteSheet;
	/**
	 * Milliseconds between frames, read on every loop, so a change applies from the next sleep.
	 */
	int rate = 125;
	int firstTile = 0;
	int animationLength = 0;
	
	int currentAnimationFrame = 0;
	boolean oneShot = false;
	OnAnimationCompleteListener completeListener = null;
	
	Thread animateThread = null;
	
	public GlSpriteAnimation(GlSpriteSheet spriteSheet)
	{
		this.spriteSheet = spriteSheet;
	}
	
	public void draw(GL10 gl)
	{
		spriteSheet.drawTile(gl, firstTile + currentAnimationFrame);
	}
	
	public void drawAt(GL10 gl, float x, float y, float scaleX, float scaleY)
	{
		spriteSheet.drawTileAt(gl, firstTile + currentAnimationFrame, x, y, scaleX, scaleY);
	}
	
	public void drawFrameAt(GL10 gl, int frameNumber, float x, float y, float scaleX, float scaleY)
	{
		spriteSheet.drawTileAt(gl, firstTile + frameNumber, x, y, scaleX, scaleY);
	}
	
	public void setAnimationRange(int startingFrame, int length)
	{
		firstTile = startingFrame;
		animationLength = length;
	}
	
	public void setAnimationRate(int ms)
	{
		rate = ms;
	}
	
	public void setOneShot(boolean oneShot)
	{
		this.oneShot = oneShot;
	}
	
	public void setOnAnimationCompleteListener(OnAnimationCompleteListener listener)
	{
		completeListener = listener;
	}
	
	public synchronized void advanceAnimationFrame()
	{
		// With length 4 the frames go 0, 1, 2, 3, and at 3 a loop wraps to 0; a length of 0 or 1
		// takes this branch at once. A one-shot with no running thread just stays on its last
		// frame.
		if(currentAnimationFrame >= (animationLength - 1))
		{
			if(oneShot)
			{
				if(animateThread != null)
				{
					animateThread.interrupt();
					animateThread = null;
					if(completeListener != null)
						completeListener.oneShotComplete();
				}
			}
			else
				currentAnimationFrame = 0;
		}
		else
		{
			currentAnimationFrame++;
		}
	}
	
	public void reset()
	{
		currentAnimationFrame = 0;
	}
	
	public synchronized void setAnimating(boolean animating)
	{
		if(animating)
		{
			if(animateThread == null)
			{
				animateThread = new Thread(new AnimateRunnable());
				animateThread.start();
			}
		}
		else
		{
			if(animateThread != null)
			{
				animateThread.interrupt();
				animateThread = null;
			}
		}
		// This runs on both start and stop, so calling it on an already running animation also
		// rewinds it.
		currentAnimationFrame = 0;
	}

	public void setFirstTile(int firstFrame)
	{
		firstTile = firstFrame;
	}
	
	public void setAnimationLength(int length)
	{
		animationLength = length;
	}
	
	public int getAnimationLength()
	{
		return animationLength;
	}
	
	class AnimateRunnable implements Runnable
	{
		public void run()
		{
			while(true)
			{
				advanceAnimationFrame();
				// After a one-shot finish or a stop, animateThread no longer refers to this
				// thread, so it returns here without calling interrupted.
				if(animateThread != Thread.currentThread())
					return;
				try { Thread.sleep(rate); }
				catch(InterruptedException e) {
					if(completeListener != null)
						completeListener.interrupted();
					return;
				}
			}
		}
	}
}
