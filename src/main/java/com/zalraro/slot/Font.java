/*
 * Draws strings as rows of bitmap glyphs cut from one texture. Subclasses register glyph
 * rectangles through addCharacter, which adds a sprite-sheet tile and stores a shape-based width;
 * renderText sums glyph widths to place the string by alignment, then draws glyphs left to right.
 * Characters without a glyph are skipped in both passes.
 */
package com.zalraro.slot;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

public class Font {
	public static int ALIGN_LEFT = 1;
	public static int ALIGN_CENTER = 2;
	public static int ALIGN_RIGHT = 3;
	GlSpriteSheet spriteSheet;
	HashMap<Character, BitmapCharacter> characterMap;
	/**
	 * Turns a glyph's texture width-to-height ratio into its drawn aspect: left 0 and right
	 * 0.04296875 at full height give 8 × 0.04296875 = 0.34375, so a 40-pixel glyph is 13.75 wide.
	 */
	protected int SPRITE_RATIO = 8;
	protected float SPACING_ADJUSTMENT = 0;

	protected Font( GlTexture texture) {
		characterMap = new HashMap<Character, BitmapCharacter>();
		spriteSheet = new GlSpriteSheet(texture);
	}

	protected void addCharacter(char c, float left, float top, float right,
			float bottom) {
		int tile = spriteSheet.addTile(left, right, top, bottom);
		characterMap.put(c, new BitmapCharacter(tile, left, top, right, bottom));
	}

	public void renderText(GL10 gl, int height, int x, int y, String string) {
		renderText(gl, height, x, y, string, ALIGN_LEFT);
	}

	public void renderText(GL10 gl, int height, int x, int y, String string,
			int alignment) {
		CharacterIterator it = new StringCharacterIterator(string);
		
		float offset = 0;
		int width = 0;

		for (char ch = it.first(); ch != CharacterIterator.DONE; ch = it.next()) {
			if (characterMap.containsKey(ch)) {
				// The compound assignment truncates each glyph's advance to an int before adding
				// it.
				width += height * (characterMap.get(ch).width+SPACING_ADJUSTMENT);
			}
		}
		
		width -= height*2*SPACING_ADJUSTMENT;
		
		int x1 = 0;
		int y1 = y - height / 2;
		
		if(alignment == Font.ALIGN_CENTER) {
			x1 = x - width / 2;
		} else if(alignment == Font.ALIGN_LEFT) {
			x1 = x;
		} else if(alignment == Font.ALIGN_RIGHT) {
			x1 = x - width;
		}

		for (char ch = it.first(); ch != CharacterIterator.DONE; ch = it.next()) {
			if (characterMap.containsKey(ch)) {
				// The push and pop keep this glyph's translate and scale out of the next glyph's
				// matrix and the caller's.
				gl.glPushMatrix();
				gl.glTranslatef(x1, y1, 0);
				BitmapCharacter bChar = characterMap.get(ch);
				gl.glTranslatef(offset, 0, 0);
				gl.glScalef(bChar.width * height, height, 1);
				spriteSheet.drawTile(gl, bChar.getTile());
				offset += height * (bChar.width + SPACING_ADJUSTMENT);
				gl.glPopMatrix();
			}
		}
	}

	class BitmapCharacter {
		float left;
		float right;
		float top;
		float bottom;
		float width;
		int tile;

		BitmapCharacter(int tile, float left, float top, float right,
				float bottom) {
			this.tile = tile;
			this.left = left;
			this.right = right;
			this.bottom = bottom;
			this.top = top;
			width = Math.abs(SPRITE_RATIO * (right - left)
					/ (top - bottom));
		}

		int getTile() {
			return tile;
		}
	}
}
