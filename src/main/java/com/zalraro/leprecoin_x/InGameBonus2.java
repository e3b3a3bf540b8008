package com.zalraro.leprecoin_x;

import com.zalraro.slot.PayTest;
import com.zalraro.slot.Slot;
import com.zalraro.slot.SpinResult;

/**
 * Defining class for the second in play bonus.
 * 
 */
public class InGameBonus2 extends PayTest
{
  @Override
  protected boolean testWin(SpinResult result)
  {
    super.testWin(result);
    // Check that we have hit the bonus icon
    if (result.reelHasSymbol(3, Symbols.IN_GAME_BONUS))
    {
      isWinner = true;
      chain.addSymbols(result.getSymbolsOnReel(3, Symbols.IN_GAME_BONUS));
    }
    return isWinner;
  }

  @Override
  public void applyWin(Slot slot)
  {
    // Pop-in type 2 makes the leprechaun play a pick-a-pot intro. Only type 1 plays a welcome
    // message instead.
    super.applyWin(slot);
    ((LcSlot) slot).initPickAPot();
    ((LcSlot) slot).doingPickPotBonus = true;
    ((LcSlot) slot).leprecon.popIn(2);
    ((LcSlot) slot).drawLeprecon = true;
  }
}
