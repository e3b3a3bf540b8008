/*
 * Holds one spin's 5x3 grid twice: testable symbols that the win queries read, and visible symbols
 * that are drawn and animated. Screen layout is static, computed from the surface size by
 * setDimensions, and shared by every instance, so it must run before draw. The queries walk the
 * testable grid by column and row, and the animation methods find a match there and then animate
 * the visible cell at the same position, so both grids must be filled and aligned. Every cell a
 * method touches must be set, since cells are dereferenced without checks.
 */
package com.zalraro.slot;

import java.util.ArrayList;
import java.util.Collection;

import javax.microedition.khronos.opengles.GL10;

public class SpinResult {
	 /**
	  * Columns are reels, rows run 0..2 within a reel.
	  */
	 static final int SYMBOLS_WIDE=5;
     static final int SYMBOLS_HIGH=3;

     static float width;
     static float height;
     static float reelWidth; 
     static float symbolHeight;
     static float slotYCoord;
     /**
      * Left edges of the five reels in pixels, one per column.
      */
     static float slotXCoords[]=new float[SYMBOLS_WIDE];

    /**
     * First index is the column, second the row.
     */
    PositionedSymbol [][] testableSymbols;
    PositionedSymbol [][] visibleSymbols;
    
  SpinResult()
  {
		testableSymbols=new PositionedSymbol[SYMBOLS_WIDE][SYMBOLS_HIGH];
		visibleSymbols=new PositionedSymbol[SYMBOLS_WIDE][SYMBOLS_HIGH];
  }
  public static void setDimensions(int w, int h)
  {
	  width=w;
	  height=h;
	  reelWidth= width*0.134375f; 
	  // For an 800x480 surface, reelWidth is 107.5, the aspect 1.667 divided by 1.5 is 1.111, so
	  // symbolHeight is 96.75 and slotYCoord is about 52.
	  symbolHeight= reelWidth/((width/height)/1.5f);
	  slotYCoord = height*0.10833f;
	  
	  slotXCoords[0] = width*0.105f;
	  slotXCoords[1] = width*0.265625f;
	  slotXCoords[2] = width*0.431250f;
	  slotXCoords[3] = width*0.596875f;
	  slotXCoords[4] = width*0.760937f;
  }
  public void setTestableSymbol(PositionedSymbol symbol) {
	  // Places the symbol by its own column and row, which must lie within the 5x3 grid.
	  testableSymbols[symbol.column][symbol.row]=symbol;
	}
   public void setVisibleSymbol(PositionedSymbol symbol) {
	  visibleSymbols[symbol.column][symbol.row]=symbol;
	  
	}
 
 public void setTestableSymbol(Symbol symbol, int column, int row) {
  testableSymbols[column][row]=new PositionedSymbol(symbol, column, row);
	
}
  public void setVisibleSymbol(Symbol symbol, int column, int row) {
	  visibleSymbols[column][row]=new PositionedSymbol(symbol, column, row);
	  
	}
  
  
  
  
  public PositionedSymbol getTestableSymbol(int column, int row) {
    return  testableSymbols[column][row];
  }
  public PositionedSymbol getVisibleSymbol(int column, int row) {
	    return  visibleSymbols[column][row];
	  }
  
  public Collection<PositionedSymbol> getSymbolsOnReel(int reelNumber, int winningSymbol) {
		ArrayList<PositionedSymbol> winningSymbols = new ArrayList<PositionedSymbol>();
	  for (int index=0; index<SYMBOLS_HIGH; index++)
	  {
		  PositionedSymbol s=  getTestableSymbol(reelNumber, index);
		  // Uses matches, whereas getSymbols and the animate methods compare getId() with ==.
		  if (s.matches(winningSymbol))
		  {
			  winningSymbols.add(s);
		  
		  }
	  }
		return winningSymbols;
	}
  
  public Collection<PositionedSymbol> getOverlayedSymbolsOnReel(int reelNumber) {
		ArrayList<PositionedSymbol> winningSymbols = new ArrayList<PositionedSymbol>();
	  for (int index=0; index<SYMBOLS_HIGH; index++)
	  {
		  PositionedSymbol s=  getTestableSymbol(reelNumber, index);
		  if (s.hasOverlay())
		  {
			  winningSymbols.add(s);
		  
		  }
	  }
		return winningSymbols;
	}
  public boolean hasSymbol(int symbol)
  {
	  for (int col=0; col<SYMBOLS_WIDE; col++)
	  {
		  for (int row=0; row<SYMBOLS_HIGH; row++)
		  {
			  PositionedSymbol s=getTestableSymbol(col, row);
			  if (s.matches(symbol))
			  {
				  return true;
			  }
		  }
	  }
	  //didn't find anything
	  return false;
  }
  public boolean reelHasSymbol(int reelNumber, int testSymbol) {
	  for (int row=0; row<SYMBOLS_HIGH; row++)
	  {
		  if (getTestableSymbol(reelNumber, row).matches(testSymbol))
		  {
			  return true;
		  }
	  }
	  return false;
  }
  
  public boolean reelHasOverlayedSymbol(int reelNumber) {
	  for (int row=0; row<SYMBOLS_HIGH; row++)
	  {
		  if (getTestableSymbol(reelNumber, row).hasOverlay())
		  {
			  return true;
		  }
	  }
	  return false;
  }
  
  public Collection<PositionedSymbol> getSymbols(int testSymbol)
  {
	  ArrayList<PositionedSymbol> winningSymbols = new ArrayList<PositionedSymbol>();
	  for (int col=0; col<SYMBOLS_WIDE; col++)
	  {
		  for (int row=0; row<SYMBOLS_HIGH; row++)
		  {
			  PositionedSymbol s=getTestableSymbol(col, row);
			  if (s.getId()==testSymbol)
			  {
				  winningSymbols.add(s);
			  }
		  }
	  }
	  return winningSymbols; 
  }

  public void draw(GL10 gl)
  {
	  for (int column=0; column<SYMBOLS_WIDE; column++)
	  {
		  gl.glPushMatrix();
		  
		  gl.glTranslatef(slotXCoords[column], slotYCoord, 0.0f);
		  
		  gl.glScalef(reelWidth, symbolHeight, 1.0f);
		  // Row 2 is drawn first at slotYCoord, so with the renderer's downward y it sits at the
		  // top of each reel.
		  visibleSymbols[column][2].draw(gl);
		  gl.glTranslatef(0.0f, 1.0f, 0.0f);
		  visibleSymbols[column][1].draw(gl);
		  gl.glTranslatef(0.0f, 1.0f, 0.0f);
		  visibleSymbols[column][0].draw(gl);
		  gl.glPopMatrix();
	  }

	  
	  
  }
  
 public void animateSymbolsOnReel(int reelId, int winningSymbol)
 {
	 for (int index=0; index<SYMBOLS_HIGH; index++)
	  {
		  PositionedSymbol s=  getTestableSymbol(reelId, index);
		  // Matching is done on the testable cell, but the visible cell at the same position is
		  // the one animated.
		  if (s.getId()==winningSymbol)
		  {
			  getVisibleSymbol(reelId,index).setAnimating(true);
		  
		  }
	  }
 }

 public void animateSymbol(PositionedSymbol symbol)
 {
	 animateSymbol(symbol.column, symbol.row);
 }
 
 public void animateSymbol(int column, int row)
 {
	 visibleSymbols[column][row].setAnimating(true);
 }
 
 
 public void stopSymbolAnimation()
 {
 	for (int column=0; column<SYMBOLS_WIDE; column++)
	{
 		for (int row=0; row<SYMBOLS_HIGH; row++)
 		{
 			// Every visible cell must be filled, because each one is dereferenced.
 			visibleSymbols[column][row].setAnimating(false);
 		}
	}
 }
 
public void animateSymbols(ArrayList<PositionedSymbol>  winningSymbols) {
	int numSymbols=winningSymbols.size();
	for (int i=0; i< numSymbols; i++)
	{
		animateSymbol(winningSymbols.get(i));
	}
}

public void animateSymbols(int winningSymbol) {
	
	for (int col=0; col<SYMBOLS_WIDE; col++)
	{
		for (int row=0; row<SYMBOLS_HIGH; row++)
		{
			PositionedSymbol s=getTestableSymbol(col, row);
			if (s.getId()==winningSymbol)
			{
				
				animateSymbol(col, row);
			}
		}
	}

	
	
}


}
