package com.zalraro.slot;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.zalraro.reeldeal.FreeSlotPermissionProvider;
import com.zalraro.reeldeal.Lobby;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Runs Leprecoin X as a player does, through an installed and unlocked lobby stand-in. */
public class Game {
	public final ActivityController<com.zalraro.leprecoin_x.Main> controller;
	public final Main main;
	public final Slot slot;

	/** Installs the lobby and unlocks the slot in it. */
	public static void unlock() {
		Lobby.install();
		// The permission check answers that the slot is unlocked; LaunchTest sets other answers.
		FreeSlotPermissionProvider.setAnswer(FreeSlotPermissionProvider.HAS_PERMISSION);
	}

	/** Launches the slot in an installed lobby and waits until it plays. */
	public static Game launch(Intent intent) {
		// the achievements are a singleton that would outlive the last run
		try {
			Field instance = AchievementManager.class.getDeclaredField("instance");
			instance.setAccessible(true);
			// A static field, so the target object is null; this launch gets a fresh instance.
			instance.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		return new Game(Robolectric.buildActivity(com.zalraro.leprecoin_x.Main.class, intent).setup());
	}

	public static Game launch() {
		unlock();
		return launch(new Intent());
	}

	Game(ActivityController<com.zalraro.leprecoin_x.Main> controller) {
		this.controller = controller;
		main = controller.get();
		// Taps are scaled by the slot's width and height, so waiting for a laid-out slot keeps
		// them off 0.
		until(() -> main.initialized && main.slotGame.width > 0);
		slot = main.slotGame;
	}

	/** Idles the main thread while the game's threads run, until the condition holds. */
	public static void until(BooleanSupplier condition) {
		// Sixty seconds of real time before the test fails.
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out");
			// Advances the paused main looper's clock, while the sleep gives the game's own
			// threads real time to run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** A tap at a place on the screen, given as fractions of its width and height. */
	public void tap(float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Fractions of the slot's size; the up follows the down by 50 ms, so it reads as a tap.
		main.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x * slot.width, y * slot.height, 0));
		main.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x * slot.width, y * slot.height, 0));
	}

	public void fling() {
		long now = SystemClock.uptimeMillis();
		// Absolute pixels, unlike tap: 190 to the right within 20 ms.
		main.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 100, 0));
		main.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 100, 100, 0));
		main.onTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 200, 100, 0));
	}

	/** Gives each reel a strip of one symbol, so that a spin shows it on all three rows. */
	public void reelsOf(int... symbols) {
		// Needs five symbols; fewer throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < 5; i++) {
			// Every place on the strip holds the symbol, so any stop shows it on all three rows.
			int[] strip = new int[8];
			Arrays.fill(strip, symbols[i]);
			slot.reels[i] = new Reel(i, slot, strip);
		}
	}

	public void spin() {
		tap(0.9f, 0.95f);
		awaitSpin();
	}

	/** Waits for the reels to stop and the paylines to be tested. */
	public void awaitSpin() {
		until(() -> !slot.spinning && slot.finishedTestingPaylines);
	}

	/** Stops the reels at these places of their strips, and ends the spin there as the last reel does. */
	public void stopAt(int... positions) {
		// Set before the stop so until does not see the last spin's finished state.
		slot.spinning = true;
		slot.finishedTestingPaylines = false;
		slot.setReelPositions(positions);
		// Reel 4 is the last reel; reporting off the main thread lets until keep idling it.
		new Thread(() -> slot.notifyFinishedSpinning(4)).start();
	}

	public boolean finishedTestingPaylines() {
		return slot.finishedTestingPaylines;
	}

	public int credits() {
		return slot.credits;
	}

	public String linePaidMessage() {
		return slot.linePaidMessage;
	}

	public int[] reelPositions() {
		return slot.getReelPositions();
	}

	/** What the lines that won on the last spin paid. */
	public int won() {
		int won = 0;
		for (PayTest line : slot.winningPaylines)
			won += line.getWinAmount(slot.bet, slot.paylineCount);
		return won;
	}

	/** A value the lobby keeps, such as the bankroll in cents. */
	public static long lobby(String selection) {
		String value = lobbyText(selection);
		// A missing row reads as 0, such as a count nothing has recorded yet.
		return value.isEmpty() ? 0 : Long.parseLong(value);
	}

	public static String lobbyText(String selection) {
		Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
				DataAdapter.CONTENT_DATA_URI, new String[] {"value"}, selection, null, null);
		String value = cursor.moveToFirst() ? cursor.getString(0) : "";
		cursor.close();
		return value;
	}

	/** Changes the lobby as its own screens do: a command such as adjustBankRoll, or a setting. */
	public static void lobby(android.net.Uri uri, Object... namesAndValues) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < namesAndValues.length; i += 2)
			values.put((String) namesAndValues[i], String.valueOf(namesAndValues[i + 1]));
		RuntimeEnvironment.getApplication().getContentResolver().update(uri, values, "", null);
	}
}
