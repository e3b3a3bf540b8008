package com.zalraro.leprecoin_x;

import com.zalraro.slot.PayTest;
import com.zalraro.slot.Slot;
import com.zalraro.slot.SpinResult;

/**
 * Defining class for the 1st in play bonus.
 * 
 */
public class InGameBonus1 extends PayTest
{
  @Override
  protected boolean testWin(SpinResult result)
  {
    super.testWin(result);
    // Check that we have hit the bonus icon
    if (result.reelHasSymbol(1, 13))
    {
      isWinner = true;
      chain.addSymbols(result.getSymbolsOnReel(1, 13));
    }
    return isWinner;
  }

  @Override
  public void applyWin(Slot slot)
  {
    super.applyWin(slot);

    // Audio bonus message selection
    int soundClip = 23;
    double rand = Math.random();
    if (rand < 0.33)
    {
      soundClip = 24;
    }
    else if (rand < 0.66)
    {
      soundClip = 25;
    }
    slot.playSound(soundClip);

    // Apply the bonus
    ((LcSlot) slot).freeSpins++;
  }
}
