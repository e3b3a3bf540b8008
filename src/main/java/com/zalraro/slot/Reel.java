/*
 * Runs one reel of a slot machine: a circular strip of symbols, built from ids through the game's
 * symbol factory, plus a position made of a whole index and a fractional offset that draw turns
 * into stacked symbol quads. spin picks a random target and starts a thread running SpinRunnable.
 * That thread winds the reel back, spins until both okToStop is set and the duration timer has
 * fired, then calls adjustReel to remap nearby strip slots so the target turns up within a few
 * symbols. It then stops on it, calls game.onReelStop, plays a bounce, snaps the index to the real
 * target, clears the remap and notifies the game. The spin thread writes the position while the
 * render thread reads it in draw.
 */
package com.zalraro.slot;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.opengles.GL10;

public class Reel {
	
	/**
	 * The strip is filled once in the constructor, so reelSize always equals its size and is used
	 * for every wrap.
	 */
	ArrayList<Symbol> symbols= new ArrayList<Symbol>();
	
	
	/**
	 * Both scales are static, so setDimensions changes them for all reels at once.
	 */
	static private float width=1.0f;
	static private float scaleY=1.0f;
	
	
	/**
	 * Maps a strip index to the index whose symbol is shown in its place; adjustReel writes it on
	 * the spin thread and getSymbolAtIndex reads it on the render thread, so every access locks
	 * the map.
	 */
	HashMap<Integer, Integer> overlayMap=new HashMap<Integer,Integer>();
	boolean hasOverlay=false;
	int currentSymbolIndex=0;
	/**
	 * Fraction of a symbol the strip is shifted by; advance carries values above 1.0 into
	 * currentSymbolIndex, and it is negative during the wind-back and the bounce.
	 */
	float currentSymbolOffset=0.0f;
	/**
	 * The index the spin loop stops on, which differs from targetSymbolIndexNumerical only while
	 * an overlay is in place.
	 */
	int targetSymbolIndexDisplay=0;
	int targetSymbolIndexNumerical=0;
	int spinDuration=0;
	/**
	 * Volatile because setOkToStop can change it from another thread while the spin loop keeps
	 * reading it.
	 */
	volatile boolean okToStop=false;
	int reelId;
	Slot game;
	int reelSize;
	public Reel(int id, Slot game, final int ... symbolArray)
	{
		reelId=id;
		this.game = game;
		symbols = new ArrayList<Symbol>();
		for (int symbol : symbolArray)
		{
			symbols.add(game.symbolFactory.build(symbol));	
		}
		reelSize=symbols.size();
		randomize();
	}
	public void randomize()
	{
		// Math.random() is below 1, so the index lands in 0..size-1.
		currentSymbolIndex= (int) (Math.random()*symbols.size());		
	}
	
	//renders the visible symbols, plus one more while the reel is offset
	public void draw(GL10 gl)
	{
		gl.glPushMatrix();
		gl.glScalef(width, scaleY, 1.0f);

		// Higher strip indexes are drawn at smaller y, one unit apart, all shifted by the current
		// offset.
		gl.glTranslatef(0.0f, currentSymbolOffset-1.0f, 0.0f);
		getSymbolAtIndex(currentSymbolIndex+2).draw(gl);

		gl.glTranslatef(0.0f, 1.0f, 0.0f);
		getSymbolAtIndex(currentSymbolIndex+1).draw(gl);
		gl.glTranslatef(0.0f, 1.0f, 0.0f);
		getSymbolAtIndex(currentSymbolIndex+0).draw(gl);
		gl.glTranslatef(0.0f, 1.0f, 0.0f);

		getSymbolAtIndex(currentSymbolIndex-1).draw(gl);
		
		//is there another symbol showing?
		if (currentSymbolOffset<0.0f)
		{
				gl.glTranslatef(0.0f, 1.0f, 0.0f);
				getSymbolAtIndex(currentSymbolIndex-2).draw(gl);
		}
		
		gl.glPopMatrix();
	}
	Symbol getSymbolAtIndex(int index)
	{
		// Wraps only once, so -1 becomes reelSize-1 and reelSize+1 becomes 1; an index still out
		// of range after that gives null.
		if (index<0)
		{
			index=index+reelSize;
		}
		if (index>=reelSize)
		{
			index-=reelSize;
		}
		
		if (hasOverlay)
		{
			synchronized  (overlayMap)
			{
				if (overlayMap.containsKey(index))
				{
					index=overlayMap.get(index);
				}
			}
		}
		Symbol result=null;
		try 
		{
			result= symbols.get(index);
		}
		catch (IndexOutOfBoundsException i)
		{
			//swallow
		}
		return result;
	}
	//relative index. 1 is the one above, -1 is the one below, 0 is the current one
	public Symbol getVisibleSymbolAtIndex(int index)
	{
		return getSymbolAtIndex(currentSymbolIndex+index);
	}
	
	
	void clearOverlay()
	{
		synchronized  (overlayMap)
		{
			overlayMap.clear();
		}
		hasOverlay=false;
		
	}
	//given the index and the target, will set up display map
	//the map is only set up if the target is far enough ahead of the current index
	void adjustReel()
	{
		
		// With reelSize 20, current 3 and target 15, indexOffset is 12, so slots 7, 8, 9 show 14,
		// 15, 16 and the reel stops at 8 instead of spinning on to 15; an offset below 5 leaves
		// the map empty and the reel runs to the real target.
		int adjustRange=5;
		int symbolIndexSnapShot=currentSymbolIndex;
		// The difference is taken forward around the strip: current 18, target 1, size 20 gives
		// -17 + 20 = 3.
		int indexOffset=targetSymbolIndexNumerical-symbolIndexSnapShot;
		if (indexOffset<0)
		{
			indexOffset+=reelSize;
		}
		if (indexOffset>=adjustRange)
		{
			hasOverlay=true;
			int from=symbolIndexSnapShot+adjustRange-1;
			if (from>=reelSize)
			{
				from-=reelSize;
			}
			else if (from<0)
			{
				from+=reelSize;
			}
			// The three mapped pairs keep the symbols above and below the target next to it,
			// because draw reads neighbours through the same map.
			int to=targetSymbolIndexNumerical-1;
			if (to>=reelSize)
			{
				to-=reelSize;
			}
			else if (to<0)
			{
				to+=(reelSize);
			}
			synchronized (overlayMap)
			{
				overlayMap.put(from, to);
			}
			
			from=symbolIndexSnapShot+adjustRange;
			if (from>=reelSize)
			{
				from-=reelSize;
			}
			else if (from<0)
			{
				from+=reelSize;
			}
			to=targetSymbolIndexNumerical;
			if (to>=reelSize)
			{
				to-=reelSize;
			}
			else if (to<0)
			{
				to+=reelSize;
			}
			synchronized (overlayMap)
			{
				overlayMap.put(from, to);
			}
			
			
			from=symbolIndexSnapShot+adjustRange+1;
			if (from>=reelSize)
			{
				from-=reelSize;
			}
			else if (from<0)
			{
				from+=reelSize;
			}
			to=targetSymbolIndexNumerical+1;
			if (to>=reelSize)
			{
				to-=reelSize;
			}
			else if (to<0)
			{
				to+=reelSize;
			}
			synchronized (overlayMap)
			{
				overlayMap.put(from, to);
			}

			targetSymbolIndexDisplay=symbolIndexSnapShot+adjustRange;
			if (targetSymbolIndexDisplay>=reelSize)
			{
				targetSymbolIndexDisplay-=reelSize;
			}
		}
		
	}
	public void spin(int duration, boolean okToStop)
	{
		spinDuration=duration;
		this.okToStop=okToStop;
		// Picks an index in 0..size-1; the display target starts equal to it until adjustReel
		// moves it.
		targetSymbolIndexNumerical=(int) (symbols.size()*Math.random());
		targetSymbolIndexDisplay=targetSymbolIndexNumerical;
		SpinRunnable sr= new SpinRunnable();
		new Thread(sr).start();
	}
void testSpin(int duration, boolean okToStop, int position)
{
	spinDuration=duration;
	this.okToStop=okToStop;
	// Same as spin, but the caller chooses the stop position, which must be a valid strip index.
	targetSymbolIndexNumerical=position;
	targetSymbolIndexDisplay=targetSymbolIndexNumerical;
	SpinRunnable sr= new SpinRunnable();
	new Thread(sr).start();
}

	void advance(float offset)
	{
		// Only a forward carry moves the index; negative offsets stay in the offset and never
		// lower currentSymbolIndex.
		currentSymbolOffset+=offset;
		if (currentSymbolOffset>1.0f)
		{
			currentSymbolOffset-=1.0f;
			currentSymbolIndex++;
			if (currentSymbolIndex>=reelSize)
			{
				currentSymbolIndex=0;
			}
		}
	}
	public boolean hasSymbol(int testSymbolId) {
		
		// Checks the three rows on screen, relative indexes -1, 0 and 1.
		for (int i=-1; i<2;i++)
		{
			Symbol testSymbol=getVisibleSymbolAtIndex(i);
			if (testSymbol.matches(testSymbolId))
			{
				return true;
			}
		}
		return false;
	}
	
	class SpinRunnable implements Runnable
	{
		Timer endSpinTimer;
		volatile boolean exceededTime=false;

		class EndSpinTask extends TimerTask
		{
			public void run()
			{
				exceededTime=true;
				// Cancelling its own timer ends the timer thread once the time limit has been
				// flagged.
				endSpinTimer.cancel();
			}
		}
		public void run()
		{		
			endSpinTimer= new Timer();
			endSpinTimer.schedule(new EndSpinTask(), spinDuration);
			// Wind-back: about 15 steps of 1/30 take the offset from 0 past -0.5 before the
			// forward spin.
			while (currentSymbolOffset>-0.5)
			{
				advance(-0.033333335f);
				try {
					Thread.sleep(6);
				} catch (InterruptedException e) {
				}
			}
			// Keeps spinning until both the game allows a stop and the duration has elapsed,
			// whichever comes later.
			while (!okToStop || !exceededTime)
			{
				advance(0.1f);

				try {
					Thread.sleep(6);
				} catch (InterruptedException e) {
				}
			}
			//come up on the symbol 
			adjustReel();
			//keep spinning until current position=target
			while (currentSymbolIndex!=targetSymbolIndexDisplay)
			{
				// adjustReel has just run, so with a remap in place the index reaches the display
				// target within five symbols.
				advance(.1f);
				try {
					Thread.sleep(6);
				} catch (InterruptedException e) {
				}
			}
			//end reelspin
			game.onReelStop(reelId);
			//bounceback
			while (currentSymbolOffset<0.2)
			{
				// Bounce: it overshoots to 0.2, swings back to about -0.083, up to about 0.083,
				// and settles at 0; each loop is followed by a clamp because the steps do not land
				// exactly on the limits.
				advance(.0213332f);

				try {
					Thread.sleep(6);
				} catch (InterruptedException e) {
				}
			}
			currentSymbolOffset=0.2f;
			while (currentSymbolOffset>-0.083333f)
			{
				advance(-.0159999f);

				try {
					Thread.sleep(6);
				} catch (InterruptedException e) {
				}
			}
			currentSymbolOffset=-0.083333f;
			while (currentSymbolOffset<0.083333f)
			{
				advance(0.0106666f);
				try {
					Thread.sleep(6);
				} catch (InterruptedException e) {
				}
			}
			
			currentSymbolOffset=0.083333f;
			while (currentSymbolOffset>0)
			{
				advance(-0.0053333f);
				try {
					Thread.sleep(6);
				} catch (InterruptedException e) {
				}
			}
			// Setting the index to the numerical target shows the same three symbols the overlay
			// was showing, so clearing the map afterwards changes nothing on screen.
			currentSymbolOffset=0;
			//adjust index to target
			currentSymbolIndex=targetSymbolIndexNumerical;
			clearOverlay();
			notifyFinishedSpinning();
		}
	}
	void notifyFinishedSpinning() {
		game.notifyFinishedSpinning(reelId);
		
	}
	/**
	 * scaleY keeps symbols in proportion when the screen aspect differs from 1.5: w 0.134 with
	 * aspect 1.5 gives 0.134, and with aspect 1.78 gives about 0.113.
	 */
	static void setDimensions(float w, float h, float assumedAspectRatio)
	{
		width=w;
		scaleY=w/(assumedAspectRatio/1.5f);
	}
	public Collection<Symbol> getSymbolsOnReel(int winningSymbol) {
		ArrayList<Symbol> winningSymbols=new ArrayList<Symbol>();
		
		for (int i=-1; i<2;i++)
		{
			Symbol testSymbol=getVisibleSymbolAtIndex(i);
			if (testSymbol.matches(winningSymbol))
			{
				winningSymbols.add(testSymbol);
			}
		}
		
		return winningSymbols;
	}
	/**
	 * Lets another thread release a spin that was started with okToStop false.
	 */
	public void setOkToStop(boolean oktostop)
	{
		okToStop=oktostop;		
	}
}
