/*
 * Drives the screens reached from the game: the pay table pages, the achievements grid and its
 * details, the lobby's options, and the ways out of the game. Each screen is opened by a tap and
 * its intent is taken from the activity. The screen is then built from that intent with
 * Robolectric, since started activities are only recorded, not run.
 */
package com.zalraro.slot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	static final float BUTTONS = 0.95f;
	/**
	 * Symbol ids; four pots and then potatoes reach the 4 Pay achievement.
	 */
	static final int POT = 8, POTATOES = 6;

	@Test
	public void thePayTablePagesForwardAndBackThenCloses() {
		Game game = Game.launch();
		game.tap(0.2f, BUTTONS);
		Intent intent = shadowOf(game.main).getNextStartedActivity();
		assertEquals(Payglass.class.getName(), intent.getComponent().getClassName());
		assertEquals(3, intent.getIntExtra("payglassCount", 0));
		Payglass payglass = Robolectric.buildActivity(Payglass.class, intent).setup().get();
		ViewFlipper pages = payglass.findViewById(R.id.flipper);
		assertEquals(3, pages.getChildCount());

		// Two forward steps reach the last page, index 2, where the forward arrow is hidden; one
		// back step shows it again.
		payglass.forwardArrow.performClick();
		payglass.forwardArrow.performClick();
		assertEquals(2, pages.getDisplayedChild());
		assertEquals(View.INVISIBLE, payglass.forwardArrow.getVisibility());
		payglass.backArrow.performClick();
		assertEquals(1, pages.getDisplayedChild());
		assertEquals(View.VISIBLE, payglass.forwardArrow.getVisibility());
		// Back from page 1 goes to page 0, and back from page 0 closes the screen.
		payglass.backArrow.performClick();
		payglass.backArrow.performClick();
		assertTrue(payglass.isFinishing());
	}

	@Test
	public void aFourthPayTablePageIsAddedAndXCloses() {
		Payglass payglass = Robolectric.buildActivity(Payglass.class, new Intent().putExtra("payglassCount", 4)).setup().get();
		assertEquals(4, ((ViewFlipper) payglass.findViewById(R.id.flipper)).getChildCount());
		payglass.xButton.performClick();
		assertTrue(payglass.isFinishing());
	}

	AchievementGrid openAchievements(Game game) {
		// The achievements button is at the top left of the screen, not on the button bar.
		game.tap(0.1f, 0.05f);
		Intent intent = shadowOf(game.main).getNextStartedActivity();
		assertEquals("com.zalraro.leprecoin", intent.getStringExtra("packageName"));
		return Robolectric.buildActivity(AchievementGrid.class, intent).setup().get();
	}

	@Test
	public void theAchievementsScreenListsLeprecoinsAchievementsWithTheirDetails() {
		AchievementGrid screen = openAchievements(Game.launch());
		GridView grid = screen.findViewById(R.id.achievements_gridview);
		assertEquals(25, grid.getAdapter().getCount());
		assertEquals("0", ((TextView) screen.findViewById(R.id.achievement_points)).getText().toString());
		// Item 16 is not reached yet and is drawn with a colour filter; a reached item has none,
		// as the next test checks.
		assertNotNull(((ImageView) grid.getAdapter().getView(16, null, grid)).getColorFilter());

		// A click on an item opens a dialog with its title, progress and description.
		grid.performItemClick(null, 16, 0);
		AlertDialog details = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Description", shadowOf(details).getTitle());
		assertEquals("Play 1000 Spins", ((TextView) details.findViewById(R.id.achievement_title)).getText().toString());
		assertEquals("0 / 1000", ((TextView) details.findViewById(R.id.achievement_progress)).getText().toString());
		assertEquals("Play 1000 total spins.", ((TextView) details.findViewById(R.id.achievement_description)).getText().toString());
	}

	@Test
	public void anAchievementReachedInTheGameIsSavedShownAndListed() {
		Game game = Game.launch();
		assertEquals(25, AchievementManager.getInstance().getAchievements().size());
		game.reelsOf(POT, POT, POT, POT, POTATOES);
		game.spin();
		// Waits until the game shows this achievement, then checks its saved progress in the
		// lobby, where the second entry of the list is now 1.
		Game.until(() -> game.slot.drawAchievement && game.slot.achmtText.equals("4 Pay"));
		assertTrue(Game.lobbyText("name='achievements' AND scope='leprecoin'").startsWith("0,1,0,"));

		AchievementGrid screen = openAchievements(game);
		GridView grid = screen.findViewById(R.id.achievements_gridview);
		// Reaching one achievement gives 1 point, and item 1 loses its colour filter.
		assertEquals("1", ((TextView) screen.findViewById(R.id.achievement_points)).getText().toString());
		assertNull(((ImageView) grid.getAdapter().getView(1, null, grid)).getColorFilter());
	}

	@Test
	public void aGlobalAchievementReachedIsAchievedOnItsOwnProgress() {
		Game.launch();
		AchievementManager achievements = AchievementManager.getInstance();
		// Adds 100 spins in one step, enough to reach the global hundred-spin achievement, which
		// is then read back as the first newly active one.
		achievements.incrementAchievementProgress(AchievementManager.PLAY_X_SPINS, 100);
		AchievementManager.AchievementItem hundredSpins = achievements.readAndClearActiveAchievements().get(0);
		assertEquals(AchievementManager.AchievementItem.GLOBAL, hundredSpins.scope);
		assertTrue(hundredSpins.isAchieved());
		assertEquals("100 / 100", hundredSpins.getProgress());
	}

	@Test
	public void optionsOpenTheLobbysOptionsForThisSlot() {
		Game game = Game.launch();
		game.tap(0.7f, BUTTONS);
		Intent options = shadowOf(game.main).getNextStartedActivity();
		assertEquals("com.zalraro.reeldeal.OptionsMenu", options.getComponent().getClassName());
		assertEquals("com.zalraro.reeldeal", options.getComponent().getPackageName());
		assertEquals("com.zalraro.leprecoin", options.getStringExtra("packageName"));
	}

	@Test
	public void theMenuButtonAndTheBackKeyFinishTheGame() {
		Game game = Game.launch();
		// The menu button at the left of the bar finishes the activity.
		game.tap(0.1f, BUTTONS);
		assertTrue(game.main.isFinishing());

		// A second launch in the same test works, as Game.launch resets the achievements singleton
		// first.
		Game other = Game.launch();
		other.main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(other.main.isFinishing());
	}
}
