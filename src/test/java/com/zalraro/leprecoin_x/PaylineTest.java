/*
 * Checks the payline rules on the game's own symbols, without an activity. Spins builds a
 * SpinResult from three rows of symbol ids, a Payline or ScatterPayline tests it, and the win is
 * read back through getWinAmount with a bet and a line count. Symbol 1 is the beer and 11 the
 * wild, as the tests' comments show, and 12 is the symbol the scatter line is built with.
 */
package com.zalraro.leprecoin_x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zalraro.slot.GlSpriteSheet;
import com.zalraro.slot.GlTexture;
import com.zalraro.slot.Payline;
import com.zalraro.slot.ScatterPayline;
import com.zalraro.slot.SpinResult;
import com.zalraro.slot.Spins;

import org.junit.Test;

/** The pay rules, on Leprecoin's symbols, as Slot.testPaylines applies them. */
public class PaylineTest {
	static final int[] OTHERS = {7, 6, 7, 6, 7};

	final LcSymbolFactory symbols = new LcSymbolFactory(new GlSpriteSheet(new GlTexture(0), 16));

	/** Tests line 1, the middle row, and returns what it pays at a bet of 2, with the winning symbol count. */
	int[] middleLine(int... middle) {
		Payline line = Payline.getPayline(1, 1f, null);
		SpinResult result = Spins.of(symbols, OTHERS, middle, OTHERS);
		line.testWin(result);
		// getWinAmount(2, 1) doubles the table value: three beers pay 20 here, so 10 a line at a
		// bet of 1.
		return new int[] {line.getWinAmount(2, 1), line.getWinningSymbols().size()};
	}

	@Test
	public void aChainFromTheFirstReelPaysItsSymbolsTable() {
		assertEquals(20, middleLine(1, 1, 1, 5, 5)[0]);
		assertEquals(3, middleLine(1, 1, 1, 5, 5)[1]);
		assertEquals(0, middleLine(5, 1, 1, 1, 1)[0]);
	}

	@Test
	public void wildsStandInForTheTypeSymbol() {
		assertEquals(20, middleLine(1, 11, 1, 5, 5)[0]);
		assertEquals(20, middleLine(11, 1, 1, 5, 5)[0]);
	}

	@Test
	public void aLeadingRunOfWildsPaysTheWildsTableWhereThatPaysMore() {
		// 3 wilds pay 30, 4 beers 25
		assertEquals(60, middleLine(11, 11, 11, 1, 5)[0]);
		assertEquals(3, middleLine(11, 11, 11, 1, 5)[1]);
		// 2 wilds pay 5, 5 beers 100
		assertEquals(200, middleLine(11, 11, 1, 1, 1)[0]);
		assertEquals(5, middleLine(11, 11, 1, 1, 1)[1]);
	}

	@Test
	public void scatterAndBonusSymbolsDoNotChain() {
		assertEquals(0, middleLine(12, 11, 11, 7, 6)[0]);
		assertEquals(0, middleLine(3, 3, 3, 3, 3)[0]);
		// Two wilds, then a symbol that stops the chain: the chain is the two wilds alone, paying
		// 5 from the wild's table, times the bet of 2.
		assertEquals(10, middleLine(11, 11, 3, 1, 1)[0]);
		assertEquals(10, middleLine(11, 11, 12, 12, 12)[0]);
	}

	@Test
	public void aBrokenChainDoesNotWin() {
		Payline line = Payline.getPayline(1, 1f, null);
		line.testWin(Spins.of(symbols, OTHERS, new int[] {1, 5, 1, 5, 1}, OTHERS));
		assertFalse(line.isWinner);
		assertEquals(0, line.getWinningSymbols().size());
	}

	@Test
	public void eachLineReadsItsOwnRowOnEachReel() {
		// line 4 runs from the top of reel 1 down to the bottom of reel 3 and back up
		Payline line = Payline.getPayline(4, 1f, null);
		line.testWin(Spins.of(symbols, new int[] {8, 7, 6, 7, 8}, new int[] {7, 8, 7, 8, 7}, new int[] {6, 6, 8, 6, 6}));
		assertEquals(500, line.getWinAmount(1, 1));
		assertEquals("Line 4 Paid:500", line.getPaidMessage(500));
	}

	@Test
	public void scattersPayAnywhereTimesTheTotalBet() {
		ScatterPayline scatter = new ScatterPayline(12, 1f, null);
		SpinResult result = Spins.of(symbols, new int[] {12, 7, 6, 7, 6}, new int[] {7, 6, 7, 12, 7}, new int[] {6, 7, 12, 6, 7});
		scatter.testWin(result);
		result.stopSymbolAnimation();
		assertEquals(3, scatter.getWinningSymbols().size());
		// Three scatters pay 4 per unit of the total bet: 4 × 2 × 25 = 200.
		assertEquals(4 * 2 * 25, scatter.getWinAmount(2, 25));
	}
}
