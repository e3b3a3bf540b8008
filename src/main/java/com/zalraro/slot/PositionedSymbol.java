/*
 * Pairs a Symbol with its reel and row; every method but getBaseSymbol forwards to that Symbol, so
 * state such as animation lives in the Symbol, and setAnimating on one position reaches every
 * position holding the same Symbol object.
 */
package com.zalraro.slot;

import javax.microedition.khronos.opengles.GL10;

// A symbol at its place in a spin result: column is the reel, row 2 the top, 0 the bottom
public class PositionedSymbol
{
	Symbol symbol;
	public int column;
	public int row;

	public PositionedSymbol(Symbol symbol, int column, int row)
	{
		this.symbol = symbol;
		this.column = column;
		this.row = row;
	}

	public Symbol getBaseSymbol() { return symbol; }
	public boolean hasOverlay() { return symbol.hasOverlay(); }
	public boolean continuesChain(SymbolChain chain) { return symbol.continuesChain(chain); }
	public void draw(GL10 gl) { symbol.draw(gl); }
	public int getId() { return symbol.getId(); }
	public int getWinningSound() { return symbol.getWinningSound(); }
	public boolean isScatter() { return symbol.isScatter(); }
	public boolean isWild() { return symbol.isWild(); }
	public boolean matches(int symbolId) { return symbol.matches(symbolId); }
	public void setAnimating(boolean animating) { symbol.setAnimating(animating); }
}
