/*
 * Maps the digits 0 to 9 and the letter x to horizontal spans of one texture, all sharing the same
 * top and bottom, so the Font base can draw numbers from it.
 */
package com.zalraro.leprecoin_x;

import com.zalraro.slot.Font;
import com.zalraro.slot.GlTexture;

class ReelPlateFont extends Font
{
	ReelPlateFont(GlTexture texture)
	{
		super(texture);
		float top = 0;
		// Every glyph uses the band from top to this bottom, so all characters have equal height.
		float bottom = .6875f;

		addCharacter('0', 0f, top, 0.05078125f, bottom);
		addCharacter('1', 0.05078125f, top, 0.07421875f, bottom);
		addCharacter('2', 0.10546875f, top, 0.15234375f, bottom);
		addCharacter('3', 0.15625f, top, 0.203125f, bottom);
		addCharacter('4', 0.2109375f, top, 0.25390625f, bottom);
		addCharacter('5', 0.26171875f, top, 0.3125f, bottom);
		addCharacter('6', 0.31640625f, top, 0.36328125f, bottom);
		addCharacter('7', 0.3671875f, top, 0.41796875f, bottom);
		addCharacter('8', 0.421875f, top, 0.46484375f, bottom);
		addCharacter('9', 0.47265625f, top, 0.5234375f, bottom);

		addCharacter('x', 0.53125f, top, 0.58203125f, bottom);
	}
}
