// Stand-in for the Reel Deal lobby's purchase check (content://com.zalraro.reeldeal.freeslotpermissionprovider):
// it answers 2, not unlocked, for every slot, unless a test's own call sets another answer.
package com.zalraro.reeldeal;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class FreeSlotPermissionProvider extends ContentProvider {
	public static final int HAS_PERMISSION = 1;
	public static final int NO_PERMISSION = 2;
	public static final int NETWORK_ERROR = 3;

	static int answer = NO_PERMISSION;

	/** For tests only: the answer every later check gets. */
	public static void setAnswer(int permission) {
		answer = permission;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] {"has_permission"});
		cursor.addRow(new Object[] {answer});
		return cursor;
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
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}
}
