package com.zalraro.leprecoin_x;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalraro.slot.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bonuses, from spins that stop where LcSlot's reel strips show their symbols. */
@RunWith(RobolectricTestRunner.class)
public class BonusTest {
	/**
	 * Selections for this slot's records add its scope; the bankroll is read with no scope clause.
	 */
	static final String LEPRECOIN = " AND scope='leprecoin'";

	@Test
	public void threeBonusSymbolsOnReelsOneThreeAndFivePlayTheFreeSpins() {
		Game game = Game.launch();
		LcSlot slot = (LcSlot) game.slot;
		// Reel positions where reels one, three and five show the bonus symbol, as the test's name
		// says.
		game.stopAt(3, 8, 3, 8, 3);
		Game.until(() -> slot.doingFreeSpins && slot.drawLeprecon);
		// the paylines are tested after each free spin, then again on the normal reels
		Game.until(() -> Game.lobby("name='wins'" + LEPRECOIN) + Game.lobby("name='losses'" + LEPRECOIN) == 3);
		// The total comes only after the free spins end and the lines of the normal reels are
		// tested.
		Game.until(() -> game.linePaidMessage().startsWith("Bonus Spins Paid:"));

		assertEquals("Bonus Spins Paid:" + slot.freeSpinScore, game.linePaidMessage());
		assertArrayEquals(new int[] {3, 8, 3, 8, 3}, game.reelPositions());
		// the two free spins are played for nothing; what they won is paid at the end
		assertEquals(3, Game.lobby("name='spins'" + LEPRECOIN));
		// 1000 is the launch purchase; stopAt sends no spin tap, so no bet is taken.
		assertEquals(1000 + game.won(), game.credits());
		assertEquals(1000 + game.won(), Game.lobby("name='bankroll'"));
		assertEquals(1, Game.lobby("name='bonus_rounds'" + LEPRECOIN));
		assertEquals(slot.freeSpinScore, Game.lobby("name='bonus_won'" + LEPRECOIN));
	}

	@Test
	public void theBonusSymbolOnReelTwoAddsAFreeSpin() {
		Game game = Game.launch();
		LcSlot slot = (LcSlot) game.slot;
		game.stopAt(0, 3, 0, 8, 0);
		Game.until(game::finishedTestingPaylines);
		assertEquals(3, slot.freeSpins);
	}

	@Test
	public void theBonusSymbolOnReelFourOffersThreePotsToPickFrom() {
		Game game = Game.launch();
		LcSlot slot = (LcSlot) game.slot;
		game.stopAt(0, 8, 0, 3, 0);
		Game.until(() -> slot.doingPickPotBonus);
		// a tap beside the pots picks nothing
		game.tap(0.5f, 0.3f);
		// -1 means no pot was chosen.
		assertEquals(-1, slot.chosenPotIndex);

		// This tap lands on the second pot, index 1.
		game.tap(0.5f, 0.7f);
		BonusPot pot = slot.bonusPots.get(1);
		Game.until(game::finishedTestingPaylines);
		assertTrue(pot.chosen);
		for (BonusPot each : slot.bonusPots)
			assertTrue(each.revealContents);
		// A pot either adds one to the multiplier and pays nothing now, or pays its credits.
		if (pot.plusOneMultiplier) {
			assertEquals(2, slot.multiplier);
			assertEquals(1000, game.credits());
		} else {
			assertEquals(1, slot.multiplier);
			assertEquals(1000 + pot.credits, game.credits());
		}
	}
}
