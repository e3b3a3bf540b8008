/*
 * Defines the wild reel symbol, with rank 1 and a pay map keyed 2 to 5; it matches every symbol id
 * except scatter, bonus and in-game bonus, and always continues a chain.
 */
package com.zalraro.leprecoin_x;

import com.zalraro.slot.GlSpriteSheet;
import com.zalraro.slot.Symbol;
import com.zalraro.slot.SymbolChain;

import java.util.HashMap;

public class WildSymbol extends Symbol
{
	public WildSymbol(GlSpriteSheet symbols)
	{
		super(Symbols.WILD, symbols, 197, 221);
		
		rank = 1;
		HashMap<Integer, Integer> payMap = new HashMap<Integer, Integer>();
		payMap.put(2, 5);
		payMap.put(3, 30);
		payMap.put(4, 200);
		payMap.put(5, 4000);
		setPayMap(payMap);
		addWinSound(Sounds.WILD);
	}

	@Override
	public boolean matches(int test)
	{
		// Any other id, including one outside Symbols, returns true.
		if (test == Symbols.SCATTER)
			return false;
		if (test == Symbols.BONUS)
			return false;
		if (test == Symbols.IN_GAME_BONUS)
			return false;
		return true;
	}

	@Override
	public boolean continuesChain(SymbolChain chain)
	{
		return true;
	}

	@Override
	public boolean isWild()
	{
		return true;
	}
}
