package com.zalraro.leprecoin_x;

import android.content.Context;
import android.graphics.RectF;

import com.zalraro.slot.GlSprite;
import com.zalraro.slot.OpenGlPayline;
import com.zalraro.slot.PayTest;
import com.zalraro.slot.PositionedSymbol;
import com.zalraro.slot.Slot;
import com.zalraro.slot.SpinResult;

import javax.microedition.khronos.opengles.GL10;

/**
 * Class to determine if the 3 free spin bonus symbols have landed in the winning positions
 * 
 */
public class FreeSpinBonus extends PayTest
{
  OpenGlPayline openGlPayline;
  GlSprite      payboxSprite;

  public FreeSpinBonus(float aspectRatio, GlSprite paybox)
  {
    super();
    payboxSprite = paybox;
    openGlPayline = new OpenGlPayline(aspectRatio, payboxSprite);
  }

  @Override
  protected boolean testWin(SpinResult result)
  {
    super.testWin(result);
    // Check that we have hit the three free spin bonus icons.
    if (result.reelHasSymbol(0, Symbols.BONUS))
    {
      if (result.reelHasSymbol(2, Symbols.BONUS))
      {
        if (result.reelHasSymbol(4, Symbols.BONUS))
        {
          // All three of reels 0, 2 and 4 must hold a BONUS symbol. Every BONUS symbol on those
          // reels joins the chain, not just one per reel.
          isWinner = true;
          chain.addSymbols(result.getSymbolsOnReel(0, Symbols.BONUS));
          chain.addSymbols(result.getSymbolsOnReel(2, Symbols.BONUS));
          chain.addSymbols(result.getSymbolsOnReel(4, Symbols.BONUS));

          // Animate the bonus symbols
          result.animateSymbols(Symbols.BONUS);

          // Need to clear old clip boxes, this doesn't happen automatically.
          openGlPayline.clearClipBoxes();

          // Need to redraw the other bonus symbols to explain why it was awarded
          for (int i = 0, len = chain.size(); i < len; ++i)
          {
            PositionedSymbol symbol = chain.getSymbol(i);
            // Rows are flipped, so symbol row 2 lands at the top of the screen. For column 2, row
            // 0: top 0.108 + 2 * 0.201 = 0.510, bottom 0.711, left 0.103 + 2 * 0.164 = 0.431,
            // right 0.5656.
            int row = 2 - symbol.row;
            float top = 0.108f + row * 0.201f;
            float left = 0.103f + symbol.column * 0.164f;
            float right = left + 0.1346f;
            float bottom = top + 0.201f;

            // Add a clipped box
            openGlPayline.addClipBox(new RectF(left, top, right, bottom));
          }
        }
      }
    }
    return isWinner;
  }

  public void draw(GL10 gl, Context context)
  {
    // Draw the webbed lines on the symbols
    openGlPayline.draw(gl);
  }

  public int getWinAmount(int bet, int paylines)
  {
    return payAmount; // ignore everything passed in, just return the pay amount.
  }

  public String getPaidMessage(int amount)
  {
    return "Bonus Spins Paid:" + amount;
  }

  public int getWinningSound()
  {
    return 0;
  }

  /**
   * Assumes slot is an LcSlot. Any other Slot throws ClassCastException after the delay.
   */
  public void applyWin(Slot slot)
  {
    super.applyWin(slot);
    try
    {
      // Blocks the calling thread for three seconds. An interrupt only shortens the wait, and the
      // free spins still start.
      Thread.sleep(3 * 1000);
    }
    catch (InterruptedException e)
    {
    }
    ((LcSlot) slot).startFreeSpins();
  }
}
