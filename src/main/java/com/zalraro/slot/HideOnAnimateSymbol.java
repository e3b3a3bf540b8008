/*
 * Draws the symbol through Symbol's draw only while the inherited animating flag is false.
 */
package com.zalraro.slot;

import javax.microedition.khronos.opengles.GL10;

public class HideOnAnimateSymbol extends Symbol
{
	public HideOnAnimateSymbol(int id, GlSpriteSheet symbolSheet, int firstFrame, int lastFrame) {
		super(id, symbolSheet, firstFrame, lastFrame);
	}
	
	public void draw(GL10 gl)
	{
		if(!animating)
			super.draw(gl);
	}
}
