/*
 * Keeps positioned symbols in insertion order behind list-style methods and counts the run of wild
 * symbols at its start.
 */
package com.zalraro.slot;

import java.util.ArrayList;
import java.util.Collection;

public class SymbolChain {
	ArrayList<PositionedSymbol> symbols = new ArrayList<PositionedSymbol>();
	
	SymbolChain()
	{
	}
	
	public int size() { return symbols.size(); }
	public PositionedSymbol getSymbol(int position) { return symbols.get(position); }
	public void addSymbol(PositionedSymbol symbol) { symbols.add(symbol); }
	public void addSymbol(Symbol symbol, int x, int y) { symbols.add(new PositionedSymbol(symbol, x, y)); }
	public void clear() { symbols.clear(); }
	public void remove(int i) { symbols.remove(i); }
	public void addSymbols(Collection<PositionedSymbol> symbolsOnReel) { symbols.addAll(symbolsOnReel); }
	/**
	 * Hands out the backing list itself, not a copy.
	 */
	public ArrayList<PositionedSymbol> getSymbols() { return symbols;}
	public int getWildChainLength()
	{
		int length = 0;
		int total = symbols.size();
		int i = 0;
		// Counting stops at the first non-wild symbol: wild, wild, plain, wild gives 2; an empty
		// chain gives 0.
		while ((i < total) && symbols.get(i++).isWild())
			length++;
		return length;
	}
}
