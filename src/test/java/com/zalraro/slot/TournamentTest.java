/*
 * Runs the slot in a tournament, launched with the inTournament and tournamentId extras. Play is
 * fixed at max bet, and spins take nothing from the bankroll. When the countdown ends, the score
 * goes to the lobby under the tournament's id.
 */
package com.zalraro.slot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TournamentTest {
	static final int BEER = 1;

	static Game launchTournament() {
		Game.unlock();
		return Game.launch(new Intent().putExtra("inTournament", true).putExtra("tournamentId", 42));
	}

	@Test
	public void aTournamentPlaysMaxBetWithoutDebitsAndCountsDownFromSevenMinutes() {
		Game game = launchTournament();
		Slot slot = game.slot;
		assertEquals(25, slot.paylineCount);
		assertEquals(5, slot.bet);
		// The countdown starts at 7:00, so 6:59 shows the timer has ticked.
		Game.until(() -> slot.tournamentMinutesLeft == 6 && slot.tournamentSecondsLeft == 59);

		game.reelsOf(BEER, BEER, BEER, BEER, BEER);
		game.spin();
		// 25 lines of five beers at 5 a line, and nothing taken from the bankroll
		assertEquals(25 * 100 * 5, slot.credits);
		assertEquals(0, Game.lobby("name='bankroll'"));
	}

	/**
	 * Restores a state with 1234 credits and one second left, so the tournament ends within a
	 * second and scores 1234.
	 */
	static void oneSecondLeft(Game game) {
		Bundle lastSecond = new Bundle();
		lastSecond.putInt("credits", 1234);
		lastSecond.putBoolean("inTournament", true);
		lastSecond.putInt("tournamentMinutesLeft", 0);
		lastSecond.putInt("tournamentSecondsLeft", 1);
		game.controller.restoreInstanceState(lastSecond);
	}

	@Test
	public void whenTheTimeIsUpTheScoreIsSubmittedToTheLobby() {
		Game game = launchTournament();
		oneSecondLeft(game);
		Game.until(() -> ShadowAlertDialog.getLatestDialog() != null);

		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Tournament Complete", shadowOf(dialog).getTitle());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The score is stored under the tournament id given at launch, 42.
		assertEquals(1234, Game.lobby("name='tournament_score' AND scope='42'"));
		assertEquals(1, Game.lobby("name='achievements_unlocked' AND scope='global'"));

		AlertDialog confirmation = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Score submitted.", ((TextView) confirmation.findViewById(android.R.id.message)).getText().toString());
		// Confirming the submitted score finishes the game.
		confirmation.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game.main.isFinishing());
	}

	@Test
	public void aSpinTappedWhenTheTimeIsUpStillEndsTheTournament() {
		Game game = launchTournament();
		// the time runs out during a spin
		game.slot.spinning = true;
		oneSecondLeft(game);
		Game.until(() -> game.slot.tournamentEnded);
		// the spin ends, and the player taps spin once more
		game.slot.spinning = false;
		// With the tournament already ended, this spin tap brings up the Tournament Complete
		// dialog.
		game.tap(0.9f, 0.95f);
		Game.until(() -> ShadowAlertDialog.getLatestDialog() != null);
		assertEquals("Tournament Complete", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle());
	}
}
