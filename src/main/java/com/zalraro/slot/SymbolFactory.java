/*
 * Provides a build method that takes a symbol id and returns a Symbol reference.
 */
package com.zalraro.slot;

public class SymbolFactory {
	
	public SymbolFactory()
	{
	}
	public Symbol build(int symbolId)
	{
		return null;
	}
}
