// Stand-in for the Reel Deal lobby's data provider (the lobby is another program): it answers the queries and
// the update commands that com.zalraro.slot.DataAdapter sends, and keeps what they say in a database.
package com.zalraro.reeldeal;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class DataProvider extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		// the player's data: the bankroll and cents_per_credit (scope ''), and each slot's records under its scope
		db.execSQL("CREATE TABLE data (name TEXT NOT NULL, scope TEXT NOT NULL DEFAULT '', value, PRIMARY KEY (name, scope))");
		db.execSQL("CREATE TABLE settings (name TEXT PRIMARY KEY, value)");
		return true;
	}

	/** content://com.zalraro.reeldeal.dataprovider?data or ?settings: the selection names the rows. */
	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query(uri.getQuery(), projection, selection, selectionArgs, null, null, sortOrder);
	}

	/** ?settings sets a setting (name, value), as the lobby's options do; ?data takes DataAdapter's commands. */
	@Override
	public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		if ("settings".equals(uri.getQuery())) {
			db.insertWithOnConflict("settings", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			return 1;
		}
		String scope = values.containsKey("scope") ? values.getAsString("scope") : "";
		switch (values.getAsString("command")) {
		case "adjustBankRoll":
			add("", "bankroll", values.getAsLong("amount"));
			break;
		case "setAchievementData":
			put(scope, "achievements", values.getAsString("data"));
			break;
		case "incrementAchievements":
			add(scope, "achievements_unlocked", 1);
			break;
		case "incrementSpins":
			add(scope, "spins", 1);
			add(scope, "cents_bet", values.getAsLong("centsBet"));
			break;
		case "incrementSecondsPlayed":
			add(scope, "seconds_played", values.getAsLong("seconds"));
			break;
		case "recordWin":
			add(scope, "wins", 1);
			add(scope, "cents_won", values.getAsLong("amount"));
			atLeast(scope, "longest_winning_streak", values.getAsLong("streak"));
			atLeast(scope, "biggest_jackpot", values.getAsLong("jackpotSize"));
			break;
		case "recordLoss":
			add(scope, "losses", 1);
			atLeast(scope, "longest_losing_streak", values.getAsLong("streak"));
			break;
		case "recordBonusRound":
			add(scope, "bonus_rounds", 1);
			add(scope, "bonus_won", values.getAsLong("amount"));
			break;
		case "submitTournamentScore":
			put(values.getAsString("tournamentId"), "tournament_score", values.getAsLong("score"));
			break;
		default:
			return 0;
		}
		return 1;
	}

	private void put(String scope, String name, Object value) {
		db.execSQL("INSERT OR REPLACE INTO data (name, scope, value) VALUES (?, ?, ?)", new Object[] {name, scope, value});
	}

	private void add(String scope, String name, long amount) {
		db.execSQL("INSERT OR IGNORE INTO data (name, scope, value) VALUES (?, ?, 0)", new Object[] {name, scope});
		db.execSQL("UPDATE data SET value = value + ? WHERE name = ? AND scope = ?", new Object[] {amount, name, scope});
	}

	private void atLeast(String scope, String name, long value) {
		db.execSQL("INSERT OR IGNORE INTO data (name, scope, value) VALUES (?, ?, 0)", new Object[] {name, scope});
		db.execSQL("UPDATE data SET value = MAX(value, ?) WHERE name = ? AND scope = ?", new Object[] {value, name, scope});
	}

	@Override
	public synchronized void shutdown() {
		db.close();
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}
}
