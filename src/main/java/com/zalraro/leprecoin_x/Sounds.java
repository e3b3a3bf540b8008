/*
 * Holds integer sound ids that other classes pass around, as WildSymbol hands WILD to addWinSound.
 * The values are not contiguous: they jump from 5 to 11, from 18 to 20 and from 42 to 51, so a
 * loop or array indexed by these values must allow for the gaps.
 */
package com.zalraro.leprecoin_x;

class Sounds
{
	public static final int REEL_STOP = 1;
	public static final int COUNTER = 2;
	public static final int BONUS_TRIG1 = 3;
	public static final int BONUS_TRIG2 = 4;
	public static final int BONUS_TRIG3 = 5;
	/**
	 * From here to IN_GAME_BONUS_1 each sound is the matching Symbols id plus ten, so BEER 1 gives
	 * 11 and POT 8 gives 18; HAT (9) has no entry at 19.
	 */
	public static final int BEER = 11;
	public static final int SHOES = 12;
	public static final int BONUS1 = 13;
	public static final int HORSESHOE = 14;
	public static final int HARP = 15;
	public static final int POTATOES1 = 16;
	public static final int MUSHROOMS = 17;
	public static final int POT = 18;

	public static final int WELL = 20;
	public static final int WILD = 21;
	public static final int SCATTER = 22;
	public static final int IN_GAME_BONUS_1 = 23;
	public static final int IN_GAME_BONUS_2 = 24;
	public static final int IN_GAME_BONUS_3 = 25;
	public static final int POPIN = 26;
	public static final int POPOUT = 27;
	public static final int BONUS_CREDITS = 28;
	public static final int PICK_A_POT1 = 29;
	public static final int PICK_A_POT2 = 30;
	/**
	 * Each numbered run is consecutive, so BONUS_WELCOME_1 + 2 equals BONUS_WELCOME_3 (33).
	 */
	public static final int BONUS_WELCOME_1 = 31;
	public static final int BONUS_WELCOME_2 = 32;
	public static final int BONUS_WELCOME_3 = 33;
	public static final int BONUS_WELCOME_4 = 34;
	public static final int BONUS_WELCOME_5 = 35;
	public static final int BONUS_WELCOME_6 = 36;
	public static final int BONUS_END_1 = 37;
	public static final int BONUS_END_2 = 38;
	public static final int BONUS_END_3 = 39;
	public static final int BONUS_END_4 = 40;
	public static final int BONUS_END_5 = 41;
	public static final int BONUS_END_6 = 42;
	public static final int USE_POWER_1 = 51;
	public static final int USE_POWER_2 = 52;
	public static final int USE_POWER_3 = 53;
	public static final int USE_POWER_4 = 54;
	public static final int USE_POWER_5 = 55;
	public static final int GOOD_PICK_1 = 56;
	public static final int GOOD_PICK_2 = 57;
}
