/*
 * Integer ids 1 to 13 for reel symbols; WildSymbol passes WILD to its Symbol base and tests
 * SCATTER, BONUS and IN_GAME_BONUS against these values.
 */
package com.zalraro.leprecoin_x;

class Symbols
{
	static final int BEER = 1;
	static final int SHOES = 2;
	static final int BONUS = 3;
	static final int HORSESHOE = 4;
	static final int HARP = 5;
	static final int POTATOES = 6;
	static final int MUSHROOMS = 7;
	static final int POT = 8;
	static final int HAT = 9;
	static final int WELL = 10;
	static final int WILD = 11;
	static final int SCATTER = 12;
	static final int IN_GAME_BONUS = 13;
}
