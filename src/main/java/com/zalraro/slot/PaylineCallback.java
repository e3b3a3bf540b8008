package com.zalraro.slot;

// Lets a slot pay a ScatterPayline its own way
public interface PaylineCallback
{
	int getWinAmount(int payAmount, int bet, int numberOfPaylines, SymbolChain chain);
}
