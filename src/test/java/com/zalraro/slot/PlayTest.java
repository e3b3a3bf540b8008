/*
 * Plays full spins through taps on the button bar. It checks the bet, the debit and pay of each
 * spin, and the counts and bankroll the lobby keeps. reelsOf gives each reel one symbol, so a
 * spin's outcome is known before it stops.
 */
package com.zalraro.slot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	/**
	 * Tap places as fractions of the screen: x for the lines, bet and max bet buttons, y for the
	 * button bar.
	 */
	static final float LINES = 0.3f, BET = 0.4f, MAX_BET = 0.5f, BUTTONS = 0.95f;
	static final int BEER = 1, HARP = 5;
	static final String LEPRECOIN = " AND scope='leprecoin'";

	@Test
	public void linesAndBetStepWrapAndSetTheTotalBet() {
		Game game = Game.launch();
		Slot slot = game.slot;
		// Lines start at 1, so 24 taps reach 25; with the bet stepped to 5, the total bet is lines
		// times bet, 25 × 5 = 125.
		for (int i = 1; i < 25; i++)
			game.tap(LINES, BUTTONS);
		assertEquals(25, slot.paylineCount);
		for (int i = 1; i < 5; i++)
			game.tap(BET, BUTTONS);
		assertEquals(5, slot.bet);
		assertEquals(125, slot.totalBet);
		// Past the top, both steps wrap to 1: one line at 5 totals 5, then one line at 1 totals 1.
		game.tap(LINES, BUTTONS);
		assertEquals(1, slot.paylineCount);
		assertEquals(5, slot.totalBet);
		game.tap(BET, BUTTONS);
		assertEquals(1, slot.bet);
		assertEquals(1, slot.totalBet);
	}

	@Test
	public void maxBetPlaysAllLinesAtTheHighestBet() {
		Game game = Game.launch();
		game.reelsOf(BEER, HARP, BEER, HARP, BEER);
		game.tap(MAX_BET, BUTTONS);
		// Max bet sets 25 lines at 5 and spins at once.
		assertTrue(game.slot.spinning);
		assertEquals(25, game.slot.paylineCount);
		assertEquals(5, game.slot.bet);
		game.awaitSpin();
		// Beer and harp alternate, so nothing wins and only the 125 bet is taken.
		assertEquals(1000 - 125, game.slot.credits);
	}

	@Test
	public void aSpinDebitsTheBetAndPaysItsWinsToCreditsAndBankroll() {
		Game game = Game.launch();
		game.reelsOf(BEER, BEER, BEER, BEER, BEER);
		game.spin();
		// five beers on the one line played pay 100 for a bet of 1
		assertEquals(1000 - 1 + 100, game.slot.credits);
		assertEquals("Total Win: 100", game.slot.centerMessage);
		assertEquals(1000 - 1 + 100, Game.lobby("name='bankroll'"));
		assertEquals(1, Game.lobby("name='spins'" + LEPRECOIN));
		assertEquals(1, Game.lobby("name='wins'" + LEPRECOIN));
		assertEquals(100, Game.lobby("name='cents_won'" + LEPRECOIN));
		// The shown credits and last paid count up after the spin, so they are waited on rather
		// than read at once.
		Game.until(() -> game.slot.displayedCredits == 1099 && game.slot.lastPaid == 100);
	}

	@Test
	public void aLosingSpinIsRecordedAsALoss() {
		Game game = Game.launch();
		game.reelsOf(BEER, HARP, BEER, HARP, BEER);
		game.spin();
		assertEquals(999, game.slot.credits);
		assertEquals(999, Game.lobby("name='bankroll'"));
		assertEquals(1, Game.lobby("name='losses'" + LEPRECOIN));
		assertEquals(0, Game.lobby("name='wins'" + LEPRECOIN));
	}

	@Test
	public void creditsBelowTheTotalBetBuyMoreFromTheBankroll() {
		Game game = Game.launch();
		game.reelsOf(BEER, HARP, BEER, HARP, BEER);
		game.slot.setCredits(100);
		game.tap(MAX_BET, BUTTONS);
		game.awaitSpin();
		// 100 - 125 credits, topped up with the 1000 the bankroll is brought back to
		assertEquals(975, game.slot.credits);
		assertEquals(1000, Game.lobby("name='bankroll'"));
	}

	@Test
	public void aFlingSpinsOnlyWhileTheLobbyAllowsSwipeToSpin() {
		Game.unlock();
		Game.lobby(DataAdapter.CONTENT_SETTINGS_URI, "name", "swipe_to_spin", "value", 0);
		Game game = Game.launch(new Intent());
		game.reelsOf(BEER, HARP, BEER, HARP, BEER);
		game.fling();
		assertFalse(game.slot.spinning);

		Game.lobby(DataAdapter.CONTENT_SETTINGS_URI, "name", "swipe_to_spin", "value", 1);
		// The new setting takes effect only after the resume.
		game.controller.pause().resume();
		game.fling();
		assertTrue(game.slot.spinning);
		game.awaitSpin();
	}
}
