/*
 * Turns a symbol id into a configured Symbol for the Leprecoin reels, all sharing one sprite
 * sheet. Each branch gives the symbol its tile range in that sheet, a pay table keyed 2 to 5, a
 * rank and a win sound. WILD is delegated to WildSymbol, and BONUS gets a tile range only.
 */
package com.zalraro.leprecoin_x;

import com.zalraro.slot.GlSpriteSheet;
import com.zalraro.slot.Symbol;
import com.zalraro.slot.SymbolFactory;

import java.util.HashMap;

/**
 * Symbol factory for creating Leprecoin symbols
 * 
 */
class LcSymbolFactory extends SymbolFactory
{
  /**
   * Shared by every symbol built; each symbol draws from its own range of tiles in it.
   */
  GlSpriteSheet symbols;

  LcSymbolFactory(GlSpriteSheet symbols)
  {
    this.symbols = symbols;
  }

  /**
   * Builds a fresh symbol per call; an id that matches no branch yields null.
   */
  @Override
  public Symbol build(int id)
  {
    Symbol retval = null;
    Symbol s;
    HashMap<Integer,Integer> payMap;

    if (id == Symbols.WILD)
    {
      retval = new WildSymbol(symbols);
    }
    else if (id == Symbols.BEER)
    { // 30 - 44
      // retval and s are the same object; s is used to configure it before it is returned.
      retval = s = new Symbol(id, symbols, 30, 44);
      payMap = new HashMap<Integer,Integer>();
      payMap.put(3, 10);
      payMap.put(4, 25);
      payMap.put(5, 100);
      s.setPayMap(payMap);
      s.addWinSound(Sounds.BEER);
    }
    else if (id == Symbols.HARP)
    { // 45 - 62
      retval = s = new Symbol(id, symbols, 45, 62);
      // Explicit ranks run from 2 (POT) to 8 (POTATOES); BEER, MUSHROOMS, SCATTER and both bonus
      // symbols keep the rank Symbol starts with.
      s.rank = 6;
      payMap = new HashMap<Integer,Integer>();
      payMap.put(3, 20);
      payMap.put(4, 50);
      payMap.put(5, 200);
      s.setPayMap(payMap);
      s.addWinSound(Sounds.HARP);
    }
    else if (id == Symbols.HAT)
    { // 63 - 77
      retval = s = new Symbol(id, symbols, 63, 77);
      s.rank = 3;
      payMap = new HashMap<Integer,Integer>();
      payMap.put(3, 25);
      payMap.put(4, 125);
      payMap.put(5, 400);
      s.setPayMap(payMap);
      s.addWinSound(0);
    }
    else if (id == Symbols.HORSESHOE)
    {// 78 - 89
      retval = s = new Symbol(id, symbols, 78, 89);
      // Same pay table as HARP; only the rank and sound differ.
      s.rank = 7;
      payMap = new HashMap<Integer,Integer>();
      payMap.put(3, 20);
      payMap.put(4, 50);
      payMap.put(5, 200);
      s.setPayMap(payMap);
      s.addWinSound(Sounds.HORSESHOE);
    }
    else if (id == Symbols.IN_GAME_BONUS)
    { // 237-237 Bonus Symbol
      // One tile and an empty pay table; InGameBonus1 and InGameBonus2 look for this symbol on
      // reels 1 and 3 themselves.
      retval = s = new Symbol(id, symbols, 237, 237);

      payMap = new HashMap<Integer,Integer>();
      s.setPayMap(payMap);
    }
    else if (id == Symbols.POT)
    { // 90 - 127
      retval = s = new Symbol(id, symbols, 90, 127);
      s.rank = 2;
      payMap = new HashMap<Integer,Integer>();
      // POT and SCATTER are the only symbols whose tables begin at two matches; every other table
      // begins at three.
      payMap.put(2, 2);
      payMap.put(3, 30);
      payMap.put(4, 150);
      payMap.put(5, 500);
      s.setPayMap(payMap);
      s.addWinSound(Sounds.POT);
    }
    else if (id == Symbols.POTATOES)
    { // 128 - 140
      retval = s = new Symbol(id, symbols, 128, 140);
      s.rank = 8;
      payMap = new HashMap<Integer,Integer>();
      payMap.put(3, 10);
      payMap.put(4, 25);
      payMap.put(5, 100);
      s.setPayMap(payMap);
      s.addWinSound(Sounds.POTATOES1);
    }
    else if (id == Symbols.SCATTER)
    { // 141 - 163 Scatter
      retval = s = new Symbol(id, symbols, 141, 163);
      s.setIsScatter();

      payMap = new HashMap<Integer,Integer>();
      payMap.put(2, 2);
      payMap.put(3, 4);
      payMap.put(4, 25);
      payMap.put(5, 100);
      s.setPayMap(payMap);
      s.addWinSound(Sounds.SCATTER);
    }
    else if (id == Symbols.SHOES)
    { // 164 - 178
      retval = s = new Symbol(id, symbols, 164, 178);
      s.rank = 4;
      payMap = new HashMap<Integer,Integer>();
      payMap.put(3, 25);
      payMap.put(4, 100);
      payMap.put(5, 300);
      s.setPayMap(payMap);
      s.addWinSound(Sounds.SHOES);
    }
    else if (id == Symbols.MUSHROOMS)
    { // 179 - 196
      retval = s = new Symbol(id, symbols, 179, 196);
      payMap = new HashMap<Integer,Integer>();
      payMap.put(3, 5);
      payMap.put(4, 20);
      payMap.put(5, 100);
      s.setPayMap(payMap);
      s.addWinSound(Sounds.MUSHROOMS);
    }
    else if (id == Symbols.WELL)
    { // 222 - 236
      retval = s = new Symbol(id, symbols, 222, 236);
      payMap = new HashMap<Integer,Integer>();
      s.rank = 5;
      payMap.put(3, 25);
      payMap.put(4, 75);
      payMap.put(5, 250);
      s.setPayMap(payMap);
      s.addWinSound(Sounds.WELL);
    }
    else if (id == Symbols.BONUS)
    {
      // Tiles 0 to 29 with no pay table, rank or sound; FreeSpinBonus awards on it when reels 0, 2
      // and 4 all show it.
      retval = new Symbol(id, symbols, 0, 29);
    }
    return retval;
  }
}
