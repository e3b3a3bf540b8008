/*
 * Builds a font of the digits, '$' and 'c' from one texture strip; each glyph spans the full
 * texture height, and its left and right edges are fractions of the texture width.
 */
package com.zalraro.slot;

class DenomFont extends Font {

	DenomFont( GlTexture texture) {
		super(texture);
		
		addCharacter('0',0f,0f,0.04296875f,1.0f);
		addCharacter('1',0.046875f,0f,0.08203125f,1.0f);
		addCharacter('2',0.09375f,0f,0.13671875f,1.0f);
		addCharacter('3',0.140625f,0f,0.18359375f,1.0f);
		addCharacter('4',0.1875f,0f,0.234375f,1.0f);
		addCharacter('5',0.234375f,0f,0.27734375f,1.0f);
		addCharacter('6',0.28125f,0f,0.328125f,1.0f);
		addCharacter('7',0.328125f,0f,0.3671875f,1.0f);
		addCharacter('8',0.375f,0f,0.41796875f,1.0f);
		addCharacter('9',0.421875f,0f,0.46875f,1.0f);
		addCharacter('$',0.46875f,0f,0.515625f,1.0f);
		addCharacter('c',0.515625f,0f,0.5625f,1.0f);
	}

}
