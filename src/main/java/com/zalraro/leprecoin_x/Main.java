package com.zalraro.leprecoin_x;

/**
 * This class is the activity entry point for Leprecoin
 * 
 */
public class Main extends com.zalraro.slot.Main
{
  protected void createSlotGame()
  {
    // Passes this activity's package name to LcSlot, along with the inherited dataAdapter.
    slotGame = new LcSlot(this, dataAdapter, getClass().getPackage().getName());
  }
}
