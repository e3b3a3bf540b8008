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
  GlSpriteSheet symbols;

  LcSymbolFactory(GlSpriteSheet symbols)
  {
    this.symbols = symbols;
  }

  @Override
  public Symbol build(int id)
  {
    Symbol retval = null;
    Symbol s;
    HashMap<Integer,Integer> payMap;

    if (id == 11)
    {
      retval = new WildSymbol(symbols);
    }
    else if (id == 1)
    { // 30 - 44
      retval = s = new Symbol(id, symbols, 30, 44);
      payMap = new HashMap<Integer,Integer>();
      payMap.put(3, 10);
      payMap.put(4, 25);
      payMap.put(5, 100);
      s.setPayMap(payMap);
      s.addWinSound(11);
    }
    else if (id == 5)
    { // 45 - 62
      retval = s = new Symbol(id, symbols, 45, 62);
      s.rank = 6;
      payMap = new HashMap<Integer,Integer>();
      payMap.put(3, 20);
      payMap.put(4, 50);
      payMap.put(5, 200);
      s.setPayMap(payMap);
      s.addWinSound(15);
    }
    else if (id == 9)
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
    else if (id == 4)
    {// 78 - 89
      retval = s = new Symbol(id, symbols, 78, 89);
      s.rank = 7;
      payMap = new HashMap<Integer,Integer>();
      payMap.put(3, 20);
      payMap.put(4, 50);
      payMap.put(5, 200);
      s.setPayMap(payMap);
      s.addWinSound(14);
    }
    else if (id == 13)
    { // 237-237 Bonus Symbol
      retval = s = new Symbol(id, symbols, 237, 237);

      payMap = new HashMap<Integer,Integer>();
      s.setPayMap(payMap);
    }
    else if (id == 8)
    { // 90 - 127
      retval = s = new Symbol(id, symbols, 90, 127);
      s.rank = 2;
      payMap = new HashMap<Integer,Integer>();
      payMap.put(2, 2);
      payMap.put(3, 30);
      payMap.put(4, 150);
      payMap.put(5, 500);
      s.setPayMap(payMap);
      s.addWinSound(18);
    }
    else if (id == 6)
    { // 128 - 140
      retval = s = new Symbol(id, symbols, 128, 140);
      s.rank = 8;
      payMap = new HashMap<Integer,Integer>();
      payMap.put(3, 10);
      payMap.put(4, 25);
      payMap.put(5, 100);
      s.setPayMap(payMap);
      s.addWinSound(16);
    }
    else if (id == 12)
    { // 141 - 163 Scatter
      retval = s = new Symbol(id, symbols, 141, 163);
      s.setIsScatter();

      payMap = new HashMap<Integer,Integer>();
      payMap.put(2, 2);
      payMap.put(3, 4);
      payMap.put(4, 25);
      payMap.put(5, 100);
      s.setPayMap(payMap);
      s.addWinSound(22);
    }
    else if (id == 2)
    { // 164 - 178
      retval = s = new Symbol(id, symbols, 164, 178);
      s.rank = 4;
      payMap = new HashMap<Integer,Integer>();
      payMap.put(3, 25);
      payMap.put(4, 100);
      payMap.put(5, 300);
      s.setPayMap(payMap);
      s.addWinSound(12);
    }
    else if (id == 7)
    { // 179 - 196
      retval = s = new Symbol(id, symbols, 179, 196);
      payMap = new HashMap<Integer,Integer>();
      payMap.put(3, 5);
      payMap.put(4, 20);
      payMap.put(5, 100);
      s.setPayMap(payMap);
      s.addWinSound(17);
    }
    else if (id == 10)
    { // 222 - 236
      retval = s = new Symbol(id, symbols, 222, 236);
      payMap = new HashMap<Integer,Integer>();
      s.rank = 5;
      payMap.put(3, 25);
      payMap.put(4, 75);
      payMap.put(5, 250);
      s.setPayMap(payMap);
      s.addWinSound(20);
    }
    else if (id == 3)
    {
      retval = new Symbol(id, symbols, 0, 29);
    }
    return retval;
  }
}
