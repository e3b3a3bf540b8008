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
    if (result.reelHasSymbol(1, Symbols.IN_GAME_BONUS))
    {
      isWinner = true;
      chain.addSymbols(result.getSymbolsOnReel(1, Symbols.IN_GAME_BONUS));
    }
    return isWinner;
  }

  @Override
  public void applyWin(Slot slot)
  {
    super.applyWin(slot);

    // Audio bonus message selection
    int soundClip = Sounds.IN_GAME_BONUS_1;
    double rand = Math.random();
    // rand is in [0, 1). Below 0.33 picks clip 2, below 0.66 picks clip 3, and otherwise clip 1
    // stays, so each has roughly a one-in-three chance.
    if (rand < 0.33)
    {
      soundClip = Sounds.IN_GAME_BONUS_2;
    }
    else if (rand < 0.66)
    {
      soundClip = Sounds.IN_GAME_BONUS_3;
    }
    slot.playSound(soundClip);

    // Apply the bonus
    ((LcSlot) slot).freeSpins++;
  }
}
