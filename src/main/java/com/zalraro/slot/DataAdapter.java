package com.zalraro.slot;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

public class DataAdapter {
	public static final Uri CONTENT_DATA_URI = Uri
			.parse("content://com.zalraro.reeldeal.dataprovider?data");
	public static final Uri CONTENT_SETTINGS_URI = Uri
			.parse("content://com.zalraro.reeldeal.dataprovider?settings");
	public static final Uri CONTENT_FREE_SLOT_PERMISSION_URI = Uri
			.parse("content://com.zalraro.reeldeal.freeslotpermissionprovider");
	/**
	 * Result codes returned by getFreeSlotPermission.
	 */
	static final int HAS_PERMISSION = 1;
	static final int NO_PERMISSION = 2;
	static final int NETWORK_ERROR = 3;
	Context context;
	ContentResolver contentResolver;
	Intent intent;
	String APP = "override";
	
	DataAdapter(Context context) {
		this.context = context;
		// The context must be an Activity, or this throws ClassCastException. The scope comes from
		// the package of the context's runtime class.
		this.contentResolver = ((Activity)context).getContentResolver();
		setPackageName(context.getClass().getPackage().getName());
	}
	
	/**
	 * Sets the name this adapter uses as its scope. The "com.zalraro."
	 * prefix and a trailing "_x" are stripped. Defaults to the package of
	 * the context used to construct the adapter.
	 */
	public void setPackageName(String packageName) {
		// replace removes every occurrence, not only a leading one; e.g. "com.zalraro.fruit_x"
		// becomes "fruit".
		APP = packageName.replace("com.zalraro.", "");
		if(APP.endsWith("_x")) {
			APP = APP.substring(0, APP.length() - 2);
		}
	}

	/**
	 * Sets the global achievement data string
	 */
	public void setGlobalAchievementData(String achievementDataString) {
		ContentValues values = new ContentValues();
		values.put("command", "setAchievementData");
		values.put("scope", "global");
		values.put("data", achievementDataString);
		contentResolver.update(
				CONTENT_DATA_URI, values, "", null);

	}

	/**
	 * Sets the local achievement data string
	 */
	public void setLocalAchievementData(String achievementDataString) {
		ContentValues values = new ContentValues();
		values.put("command", "setAchievementData");
		values.put("scope", APP);
		values.put("data", achievementDataString);
		contentResolver.update(
				CONTENT_DATA_URI, values, "", null);
	}

	/**
	 * Returns the global achievement data string if some exists. Otherwise
	 * returns an empty string.
	 */
	public String getGlobalAchievementData() {
		Cursor cursor = contentResolver.query(
				CONTENT_DATA_URI, new String[] { "value" },
				"name='achievements' AND scope='global'", null, null);
		int count = cursor == null ? 0 : cursor.getCount();
		String returnString = "";
		// Every matching row is appended in cursor order; a null cursor or no rows gives "".
		for(int i=0; i<count; i++) {
			cursor.moveToPosition(i);
			returnString += cursor.getString(0);
		}
		if(cursor != null)
			cursor.close();
		
		return returnString;
	}

	/**
	 * Returns the local achievement data string if some exists. Otherwise
	 * returns an empty string
	 */
	public String getLocalAchievementData() {
		Cursor cursor = contentResolver.query(
				CONTENT_DATA_URI, new String[] { "value" },
				"name='achievements' AND scope='"+APP+"'", null, null);
		int count = cursor == null ? 0 : cursor.getCount();
		String returnString = "";
		for(int i=0; i<count; i++) {
			cursor.moveToPosition(i);
			returnString += cursor.getString(0);
		}
		if(cursor != null)
			cursor.close();
		
		return returnString;
	}

	/**
	 * Increments the achievements of the given scope.
	 * 
	 * @param scope "global" for the global scope; any other value uses this app's scope
	 */
	public void incrementAchievements(String scope) {
		ContentValues values = new ContentValues();
		values.put("command", "incrementAchievements");
		// scope must be non-null, since equals is called on it.
		if(scope.equals("global")) {
			values.put("scope", "global");
		} else {
			values.put("scope", APP);
		}
		
		contentResolver.update(CONTENT_DATA_URI, values, "", null);
	}



	/**
	 * Records a spin and the cents bet on it for this app
	 */
	public void incrementSpins(int playCents) {
		ContentValues values = new ContentValues();
		values.put("command", "incrementSpins");
		values.put("scope", APP);
		values.put("centsBet", playCents);
		contentResolver.update(CONTENT_DATA_URI, values, "", null);
	}

	/**
	 * Adds the given number of seconds to this app's play time
	 */
	public void incrementSecondsPlayed(int seconds) {
		ContentValues values = new ContentValues();
		values.put("command", "incrementSecondsPlayed");
		values.put("scope", APP);
		values.put("seconds", seconds);
		contentResolver.update(CONTENT_DATA_URI, values, "", null);
	}

	
	/**
	 * Records a win for this app
	 */
	public void recordWin(int winAmountCents, int winningStreak, int jackpotSize) {
		ContentValues values = new ContentValues();
		values.put("command", "recordWin");
		values.put("scope", APP);
		values.put("amount", winAmountCents);
		values.put("streak", winningStreak);
		values.put("jackpotSize", jackpotSize);
		contentResolver.update(CONTENT_DATA_URI, values, "", null);
	}
	
	/**
	 * Records a loss for this app, with the streak that preceded it
	 */
	public void recordLoss(int previousWinningStreak) {
		ContentValues values = new ContentValues();
		values.put("command", "recordLoss");
		values.put("scope", APP);
		values.put("streak", previousWinningStreak);
		contentResolver.update(CONTENT_DATA_URI, values, "", null);
	}
	
	/**
	 * Records the winnings from a bonus round for this app
	 */
	public void recordBonusRound(int bonusAmountCents) {
		ContentValues values = new ContentValues();
		values.put("command", "recordBonusRound");
		values.put("scope", APP);
		values.put("amount", bonusAmountCents);
		contentResolver.update(CONTENT_DATA_URI, values, "", null);
	}
	
	/**
	 * Returns the number of credits to show on screen, capped at 2000.
	 * If the bankroll holds fewer than 1000 credits, the difference is
	 * deposited and 1000 is returned.
	 */
	public int getDisplayCredits() {
		Cursor cursor = contentResolver.query(
				CONTENT_DATA_URI, new String[] { "value" },
				"name='bankroll'", null, null);
		
		int bankroll = 0;
		// With no row or no column the bankroll counts as 0, which the top-up below turns into a
		// 1000 credit deposit.
		if(cursor != null && cursor.getCount()>0 && cursor.getColumnCount()>0) {
			cursor.moveToFirst();
			bankroll = cursor.getInt(0);
		}
		if(cursor != null)
			cursor.close();
		
		int centsPerCredit = getCentsPerCredit();
		int returnValue = 0;
		
		// The bankroll is stored in cents; this turns it into whole credits, truncated. A stored
		// cents_per_credit of 0 throws ArithmeticException here.
		bankroll /= centsPerCredit;
		// Tops the bankroll up to 1000 credits; e.g. 500 credits at 100 cents per credit deposits
		// 50000 cents. Above 2000 nothing is withdrawn; only the returned value is capped.
		if(bankroll<1000) {
			returnValue = 1000;
			this.depositCredits(1000-bankroll);
		} else if(bankroll>2000) {
			returnValue = 2000;
		} else {
			returnValue = bankroll;
		}
		
		return returnValue;
	}

	/**
	 * Withdraws up to 2000 credits from the bankroll and returns the
	 * number of credits to play with (at least 1000).
	 */
	public int withdrawCredits() {
		Cursor cursor = contentResolver.query(
				CONTENT_DATA_URI, new String[] { "value" },
				"name='bankroll'", null, null);
		
		int bankroll = 0;
		if(cursor != null && cursor.getCount()>0 && cursor.getColumnCount()>0) {
			cursor.moveToFirst();
			bankroll = cursor.getInt(0);
		}
		if(cursor != null)
			cursor.close();
		
		int centsPerCredit = getCentsPerCredit();
		
		int withdrawAmount;
		int returnValue;
		
		// Integer division drops leftover cents; e.g. 3503 cents at 5 cents per credit is 700
		// credits, and the 3 cents stay in the bankroll after the withdrawal below.
		bankroll /= centsPerCredit;
		// Below 1000 credits the whole credit balance is withdrawn, yet 1000 is returned; e.g. 700
		// credits at 5 cents withdraws 3500 cents and returns 1000.
		if(bankroll<1000) {
			withdrawAmount = bankroll;
			returnValue = 1000;
		} else if(bankroll>2000) {
			withdrawAmount = 2000;
			returnValue = 2000;
		} else {
			withdrawAmount = bankroll;
			returnValue = bankroll;
		}
		
		this.adjustBankRoll(0 - (withdrawAmount * centsPerCredit));
		
		return returnValue;
	}

	/**
	 * Converts credits to cents using the cents-per-credit setting and
	 * adds them to the bankroll.
	 */
	public void depositCredits(int amountInCredits) {
		ContentValues values = new ContentValues();
		values.put("command", "adjustBankRoll");
		// The product is int arithmetic and wraps on overflow.
		values.put("amount", getCentsPerCredit() * amountInCredits);
		contentResolver.update(CONTENT_DATA_URI, values, "", null);
	}
	
	/**
	 * Adds the given number of cents to the bankroll
	 */
	public void adjustBankRoll(int valueCents) {
		ContentValues values = new ContentValues();
		values.put("command", "adjustBankRoll");
		values.put("amount", valueCents);
		contentResolver.update(CONTENT_DATA_URI, values, "", null);
	}
	
	public void submitTournamentScore(int tournamentId, int score) {
		ContentValues values = new ContentValues();
		values.put("command", "submitTournamentScore");
		values.put("tournamentId", tournamentId);
		values.put("score", score);
		contentResolver.update(CONTENT_DATA_URI, values, "", null);
	}
	
	
	public int getCentsPerCredit() {
		Cursor cursor = contentResolver.query(
				CONTENT_DATA_URI, new String[] { "value" },
				"name='cents_per_credit'", null, null);
		// With no stored row, one cent is one credit.
		int returnValue = 1;
		if(cursor != null && cursor.getCount()>0 && cursor.getColumnCount()>0) {
			cursor.moveToFirst();
			returnValue = cursor.getInt(0);
		}
		if(cursor != null)
			cursor.close();
		return returnValue;
	}

	public float getMusicVolume() {
		Cursor cursor = contentResolver.query(
				CONTENT_SETTINGS_URI, new String[] { "value" },
				"name='music_volume'", null, null);
		// Volume is 1 when no row is stored.
		float returnValue = 1;
		if(cursor != null && cursor.getCount()>0 && cursor.getColumnCount()>0) {
			cursor.moveToFirst();
			returnValue = cursor.getFloat(0);
		}
		if(cursor != null)
			cursor.close();
		return returnValue;
	}
	
	public float getEffectsVolume() {
		Cursor cursor = contentResolver.query(
				CONTENT_SETTINGS_URI, new String[] { "value" },
				"name='effects_volume'", null, null);
		float returnValue = 1;
		if(cursor != null && cursor.getCount()>0 && cursor.getColumnCount()>0) {
			cursor.moveToFirst();
			returnValue = cursor.getFloat(0);
		}
		if(cursor != null)
			cursor.close();
		return returnValue;
	}
	
	public boolean getSwipeToSpin() {
		Cursor cursor = contentResolver.query(
				CONTENT_SETTINGS_URI, new String[] { "value" },
				"name='swipe_to_spin'", null, null);
		// On when no row is stored; any nonzero stored value means on.
		boolean returnValue = true;
		if(cursor != null && cursor.getCount()>0 && cursor.getColumnCount()>0) {
			cursor.moveToFirst();
			returnValue = cursor.getInt(0)==0 ? false : true;
		}
		if(cursor != null)
			cursor.close();
		return returnValue;
	}
	
	public boolean getEnableLowRes() {
		Cursor cursor = contentResolver.query(
				CONTENT_SETTINGS_URI, new String[] { "value" },
				"name='low_res_graphics'", null, null);
		// Off when no row is stored; any nonzero stored value means on.
		boolean returnValue = false;
		if(cursor != null && cursor.getCount()>0 && cursor.getColumnCount()>0) {
			cursor.moveToFirst();
			returnValue = cursor.getInt(0)==0 ? false : true;
		}
		if(cursor != null)
			cursor.close();
		return returnValue;
	}

	public int getFreeSlotPermission(String slotPackage) {
		
		// Stays NETWORK_ERROR when the provider returns no row; otherwise the first row's value is
		// returned unchanged.
		int returnValue = NETWORK_ERROR;
		
		Cursor cursor = contentResolver.query(CONTENT_FREE_SLOT_PERMISSION_URI, 
				new String[] { "has_permission" },
				slotPackage, null, null);
		
		if(cursor.getCount()>0 && cursor.getColumnCount()>0) {
			cursor.moveToFirst();
			returnValue = cursor.getInt(0);
		}
		cursor.close();
		
		return returnValue;
	}
}
