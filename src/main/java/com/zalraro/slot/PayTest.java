/*
 * Base pay rule that keeps the symbol chain, win flag and pay multiplier for subclasses; testWin
 * resets all three, and the getters read them back.
 */
package com.zalraro.slot;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;

import javax.microedition.khronos.opengles.GL10;

public abstract class PayTest {
	public boolean isWinner = false;
	protected SymbolChain chain = new SymbolChain();
	protected int payAmount = 0;
	public void draw(GL10 gl, Context context) {		
	}
	
	protected boolean testWin(SpinResult spinResult) {
		isWinner = false;		
		chain.clear();
		payAmount = 0;
		return isWinner;
	}
	
	public Collection<PositionedSymbol> getWinningSymbols() {		
		return isWinner ? chain.symbols : new ArrayList<PositionedSymbol>();
	}
	
	public int getWinningSound() {
		Symbol s = getTypeSymbol();
		return s==null ? 0 : s.getWinningSound();
	}
	
	/**
	 * Example: payAmount 5 with bet 3 gives 15; paylineCount plays no part.
	 */
	public int getWinAmount(int bet, int paylineCount) {
		return payAmount * bet;
	}
	
	public void setWinAmount(int amount) {
		payAmount = amount;
	}
	
	/**
	 * Returns the first non-wild base symbol in the chain, or the first symbol's base when all are
	 * wild, and null for an empty chain.
	 */
	public Symbol getTypeSymbol() {
		if (chain.size() == 0)
			return null;		
		
		for (int i=0;i<chain.size();i++) {
			Symbol s = chain.getSymbol(i).getBaseSymbol();
			if (!s.isWild())
				return s;
		}
		return chain.getSymbol(0).getBaseSymbol();
	}
	
	void setGlColor(GL10 gl) {
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);		
	}

	public String getPaidMessage(int winAmount) {
		return "override me Paid:" + winAmount;
	}
	
	public void applyWin(Slot slot) {}
}
