/*
 * Declares a symbol's contract: OpenGL ES drawing, id matching, wild and scatter flags, chain
 * extension, sound and payout per count.
 */
package com.zalraro.slot;

import javax.microedition.khronos.opengles.GL10;

public interface SymbolIface {
	 boolean continuesChain(SymbolChain chain);
	 void draw(GL10 gl);
	 int getId();
	 int getPayAmount(int count);
	 int getWinningSound();
	 public boolean isScatter();
	 boolean isWild();
	 boolean matches(int symbolId);
	 void setAnimating(boolean animate);
	 void setIsScatter();
}
