/*
 * Checks what the activity does as it is paused, resumed and recreated. It records time played and
 * stops the music on pause, reads the lobby's settings on resume, and keeps credits and the
 * tournament countdown in its saved state.
 */
package com.zalraro.slot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
	static final int BEER = 1, HARP = 5;

	@Test
	public void pauseRecordsTheTimePlayedAndStopsTheMusic() throws InterruptedException {
		Game game = Game.launch();
		// Over a second of play, so the seconds_played count can be at least 1.
		Thread.sleep(1100);
		// A losing layout, so the spin ends without a win to pay.
		game.reelsOf(BEER, HARP, BEER, HARP, BEER);
		game.tap(0.9f, 0.95f);
		Game.until(() -> game.slot.storyBoardPlayer.isPlaying());
		game.controller.pause();
		assertFalse(game.slot.storyBoardPlayer.isPlaying());
		assertTrue(Game.lobby("name='seconds_played' AND scope='leprecoin'") >= 1);
	}

	@Test
	public void resumeReadsTheLobbysSettings() {
		Game game = Game.launch();
		Game.lobby(DataAdapter.CONTENT_SETTINGS_URI, "name", "music_volume", "value", 0.25);
		Game.lobby(DataAdapter.CONTENT_SETTINGS_URI, "name", "effects_volume", "value", 0.5);
		Game.lobby(DataAdapter.CONTENT_SETTINGS_URI, "name", "swipe_to_spin", "value", 0);
		Game.lobby(DataAdapter.CONTENT_SETTINGS_URI, "name", "low_res_graphics", "value", 1);
		// Settings are read on resume, so the changes need a pause and a resume to take effect.
		game.controller.pause().resume();
		assertEquals(0.25f, game.slot.musicVolume, 0);
		assertEquals(0.5f, game.slot.effectsVolume, 0);
		assertFalse(game.slot.swipeToSpin);
		assertTrue(game.slot.enableLowRes);
	}

	@Test
	public void creditsAndTournamentTimeSurviveSavedState() {
		Game.unlock();
		Game game = Game.launch(new Intent().putExtra("inTournament", true).putExtra("tournamentId", 7));
		// state is saved once the game is paused, its countdown with it
		game.controller.pause();
		game.slot.setCredits(321);
		game.slot.tournamentMinutesLeft = 3;
		game.slot.tournamentSecondsLeft = 30;
		Bundle state = new Bundle();
		game.controller.saveInstanceState(state);

		// These values change after saving, so the asserts below can only pass if restore brings
		// back the saved values.
		game.slot.setCredits(0);
		game.slot.tournamentMinutesLeft = 6;
		game.controller.restoreInstanceState(state);
		assertEquals(321, game.slot.credits);
		assertEquals(3, game.slot.tournamentMinutesLeft);
		assertEquals(30, game.slot.tournamentSecondsLeft);
	}
}
