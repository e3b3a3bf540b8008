/*
 * Holds one bonus pot's state (sprite sheet, credit value, plus-one flag and a random look
 * numbered 0 to 2) and draws it; until revealContents is called, draw shows only the closed pot.
 */
package com.zalraro.leprecoin_x;

import com.zalraro.slot.GlSpriteSheet;

import javax.microedition.khronos.opengles.GL10;

/**
 * Class representing a bonus pot that is awarded from a win.
 * 
 */
class BonusPot
{
  GlSpriteSheet spriteSheet;
  boolean       revealContents;
  boolean       chosen;
  int           potVersion;
  int           credits;
  boolean       plusOneMultiplier;

  BonusPot(GlSpriteSheet spriteSheet, int credits, boolean plusOneBoost)
  {
    revealContents = false;
    chosen = false;
    this.spriteSheet = spriteSheet;
    this.credits = credits;
    plusOneMultiplier = plusOneBoost;

    // Randomly set what the pot looks like
    potVersion = (int) (3 * Math.random());
  }

  void revealContents(boolean isChosen)
  {
    chosen = isChosen;
    revealContents = true;
  }

  void draw(GL10 gl)
  {
    spriteSheet.drawTile(gl, 0);
    // Once revealed, only a plus-one pot gets an overlay: tile 1 if chosen, tile 2 otherwise.
    if (revealContents)
    {
      if (plusOneMultiplier)
      {
        if (chosen)
        {
          spriteSheet.drawTile(gl, 1);
        }
        else
        {
          spriteSheet.drawTile(gl, 2);
        }
      }

    }
  }
}
