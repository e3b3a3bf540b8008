/*
 * Registers the digits 0 to 9 of a bitmap font from one texture. Each glyph gets four coordinates
 * given as pixel values divided by the texture's 8192 width or 2048 height; '1', for instance,
 * uses 704/8192 = 0.0859375 and 1120/8192 = 0.13671875.
 */
package com.zalraro.leprecoin_x;

import com.zalraro.slot.Font;
import com.zalraro.slot.GlTexture;

/**
 * Class to describe the Pot Font.
 * 
 */
class PotFont extends Font
{
  PotFont(GlTexture texture)
  {
    super(texture);
    addCharacter('0', 0.0f, 128f / 8192f, 736f / 8192f, 1152f / 2048f);
    addCharacter('1', 704f / 8192f, 128f / 8192f, 1120f / 8192f, 1152f / 2048f);
    addCharacter('2', 1472f / 8192f, 128f / 8192f, 2176f / 8192f, 1152f / 2048f);
    addCharacter('3', 2208f / 8192f, 128f / 8192f, 2880f / 8192f, 1120f / 2048f);
    addCharacter('4', 2944f / 8192f, 128f / 8192f, 3616f / 8192f, 1152f / 2048f);
    addCharacter('5', 3680f / 8192f, 128f / 8192f, 4384f / 8192f, 1152f / 2048f);
    addCharacter('6', 4352f / 8192f, 128f / 8192f, 5120f / 8192f, 1152f / 2048f);
    addCharacter('7', 5152f / 8192f, 128f / 8192f, 5824f / 8192f, 1152f / 2048f);
    addCharacter('8', 5888f / 8192f, 128f / 8192f, 6528f / 8192f, 1152f / 2048f);
    addCharacter('9', 6624f / 8192f, 128f / 8192f, 7264f / 8192f, 1152f / 2048f);
  }
}
