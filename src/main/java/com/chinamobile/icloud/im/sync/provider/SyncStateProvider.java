/*
 * A content provider that maps each of two URIs to a table in its own SQLite database. Query,
 * insert, update and delete pass straight through to that table with the caller's selection.
 * DatabaseHelper creates both tables on first open. An unknown URI makes each of the four
 * operations throw IllegalArgumentException.
 */
package com.chinamobile.icloud.im.sync.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Serves the two tables of SyncStateContract from the app's own database.
 */
public class SyncStateProvider extends ContentProvider {
	private static final String DATABASE_NAME = "icloud_sync_state.db";
	private static final int DATABASE_VERSION = 1;

	/**
	 * The match codes 0 and 1 registered here are the ones table translates back, so the two
	 * places must agree.
	 */
	private static final UriMatcher sMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		sMatcher.addURI(SyncStateContract.AUTHORITY, SyncStateContract.SyncState.TABLE, 0);
		sMatcher.addURI(SyncStateContract.AUTHORITY, SyncStateContract.GroupState.TABLE, 1);
	}

	private SQLiteOpenHelper mHelper;

	@Override
	public boolean onCreate() {
		mHelper = new DatabaseHelper(getContext());
		return true;
	}

	/**
	 * The one place a URI becomes a table name, which is why the four operations accept only the
	 * two table URIs.
	 */
	private static String table(Uri uri) {
		switch (sMatcher.match(uri)) {
		case 0:
			return SyncStateContract.SyncState.TABLE;
		case 1:
			return SyncStateContract.GroupState.TABLE;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// Rows come back without grouping, in the caller's sortOrder.
		return mHelper.getReadableDatabase().query(table(uri), projection, selection,
				selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = mHelper.getWritableDatabase().insert(table(uri), null, values);
		// SQLiteDatabase.insert returns -1 on failure, giving null; otherwise the new row id is
		// appended, for example .../sync_state/7.
		return id < 0 ? null : ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return mHelper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return mHelper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		// No MIME types are declared for either table.
		return null;
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// No unique constraint on raw_contact_id or userid, so nothing in the schema stops two
			// rows for one raw contact.
			db.execSQL("CREATE TABLE " + SyncStateContract.SyncState.TABLE
					+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER,"
					+ " server_id INTEGER, userid TEXT, version INTEGER)");
			// _id is an integer primary key, so an insert may set it to a chosen id, or SQLite
			// assigns one.
			db.execSQL("CREATE TABLE " + SyncStateContract.GroupState.TABLE
					+ " (_id INTEGER PRIMARY KEY, version INTEGER)");
		}

		/**
		 * Empty, so raising DATABASE_VERSION would run this and leave the existing tables
		 * unchanged.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
