/*
 * Opens one SQLite file through a single shared helper; callers name the table, config or
 * statistic, and pass where clauses with ? placeholders filled from args. The tables are made once
 * in onCreate.
 */
package com.jalvatia.monitor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The downloads in progress ("config") and the APK statistics not yet reported ("statistic").
 */
public final class DownloadDatabase extends SQLiteOpenHelper {
	private static DownloadDatabase instance;

	private DownloadDatabase(Context context) {
		super(context, "jalvatia_download.db", null, 1);
	}

	/**
	 * Synchronized so two threads cannot both see null and build two helpers; the application
	 * context is kept, never an Activity's.
	 */
	public static synchronized DownloadDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadDatabase(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Neither table has a key, so inserting the same filename twice gives two rows.
		db.execSQL("CREATE TABLE config (filename TEXT, url TEXT, size INTEGER, status INTEGER)");
		db.execSQL("CREATE TABLE statistic (filename TEXT, packagename TEXT, status INTEGER, notificationId INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * The caller must close the returned cursor.
	 */
	public Cursor queryRows(String table, String[] columns, String where, String... args) {
		return getReadableDatabase().query(table, columns, where, args, null, null, null);
	}

	public long insertRow(String table, ContentValues values) {
		return getWritableDatabase().insert(table, null, values);
	}

	public int updateRows(String table, ContentValues values, String where, String... args) {
		return getWritableDatabase().update(table, values, where, args);
	}

	public int deleteRows(String table, String where, String... args) {
		return getWritableDatabase().delete(table, where, args);
	}
}
