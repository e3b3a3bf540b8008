/*
 * Launches the real activity without the Game helper, so the start-up checks run as they are. It
 * covers the dialog shown when the lobby is missing, when the slot is not unlocked or when the
 * permission check fails, and where each of the dialog's buttons leads. It also checks how many
 * credits the first launch buys from the bankroll.
 */
package com.zalraro.slot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zalraro.reeldeal.FreeSlotPermissionProvider;
import com.zalraro.reeldeal.Lobby;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	Main main;
	AlertDialog dialog;

	void launch() {
		main = Robolectric.buildActivity(com.zalraro.leprecoin_x.Main.class).setup().get();
		// Takes the latest dialog right after setup, since the start-up check shows it during
		// launch.
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	String message() {
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	void press(int button) {
		dialog.getButton(button).performClick();
		// Clicking posts work to the main looper, so the looper is idled before finishing or a
		// started activity can be checked.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void withoutTheLobbyQuitFinishes() {
		launch();
		assertEquals("The free Reel Deal app is required to run this Slot Machine.", message());
		press(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(main.isFinishing());
	}

	@Test
	public void withoutTheLobbyGetItOpensItsMarketPage() {
		launch();
		press(AlertDialog.BUTTON_POSITIVE);
		Intent market = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.zalraro.reeldeal", market.getDataString());
		assertTrue(main.isFinishing());
	}

	@Test
	public void aSlotNotUnlockedInTheLobbyDoesNotRun() {
		Lobby.install();
		launch();
		assertEquals("Unlockable Version", shadowOf(dialog).getTitle());
		assertTrue(message().startsWith("This app will run once you have unlocked it in the Reel Deal Lobby."));
		// No slot game is created while the slot is locked.
		assertEquals(null, main.slotGame);
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}

	@Test
	public void supportOpensTheSupportPage() {
		Lobby.install();
		launch();
		// Neutral is this dialog's support button.
		press(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("http://www.slotstudio.example/support/contact-us/", shadowOf(main).getNextStartedActivity().getDataString());
		assertTrue(main.isFinishing());
	}

	@Test
	public void aNetworkErrorInThePurchaseCheckIsShown() {
		Lobby.install();
		FreeSlotPermissionProvider.setAnswer(FreeSlotPermissionProvider.NETWORK_ERROR);
		launch();
		assertEquals("Network Error", shadowOf(dialog).getTitle());
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}

	@Test
	public void anUnlockedSlotBuysCreditsFromAnEmptyBankroll() {
		Game game = Game.launch();
		// From an empty bankroll the game buys 1000 credits, and the bankroll then holds exactly
		// those 1000.
		assertEquals("Buying 1000 credits for $10", game.slot.centerMessage);
		assertEquals(1000, game.slot.credits);
		assertEquals(1000, Game.lobby("name='bankroll'"));
	}

	@Test
	public void aBankrollOverTwoThousandCreditsBuysTwoThousand() {
		Game.unlock();
		// Sets the bankroll to 2500 before launch, through the lobby's own adjustBankRoll command.
		Game.lobby(DataAdapter.CONTENT_DATA_URI, "command", "adjustBankRoll", "amount", 2500);
		Game game = Game.launch(new Intent());
		assertEquals("Buying 2000 credits for $20", game.slot.centerMessage);
		// Above 2000, the buy is capped at 2000 and the bankroll value is left at 2500.
		assertEquals(2500, Game.lobby("name='bankroll'"));
	}

	@Test
	public void aLobbyWhoseDataCannotBeReadLeavesTheGameOnItsDefaults() {
		Game.unlock();
		// the data provider can't be reached: its queries answer null
		ShadowContentResolver.registerProviderInternal(Lobby.PACKAGE + ".dataprovider", null);
		// The game still launches and buys its default 1000 credits, although none of the lobby's
		// data can be read.
		Game game = Game.launch(new Intent());
		// one cent a credit
		assertEquals("Buying 1000 credits for $10", game.slot.centerMessage);
	}
}
