/*
 * Static access to the log table. Each call goes through getDB, which opens one shared writable
 * database via LogDbHelper and reopens it if it was closed.
 */
package com.baidu.music.log;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class LogDatabaseHelper {

	private static SQLiteDatabase mDb;
	private static String DB_NAME = "baidu_log.db";
	private static final int DB_VERSION = 1;

	public static long insertLog(Context ctx, ContentValues values) {
		SQLiteDatabase db = getDB(ctx);
		// Returns the new row id, or -1 if SQLite rejects the insert.
		return db.insert(LogDbHelper.TABLE_LOG_DATAS, null, values);
	}

	public static Cursor queryAllLog(Context ctx) {
		SQLiteDatabase db = getDB(ctx);

		final String[] columns = { LogDbHelper.LOG_COLOMN_ACTION,
				LogDbHelper.LOG_COLOMN_DATA };
		// Returns all rows, with only the action and data columns, in no set order; the caller
		// owns the cursor and must close it.
		Cursor cursor = db.query(LogDbHelper.TABLE_LOG_DATAS, columns, null,
				null, null, null, null);
		return cursor;
	}

	public static void clearLog(Context ctx) {
		SQLiteDatabase db = getDB(ctx);
		String sql = "delete from " + LogDbHelper.TABLE_LOG_DATAS;
		// Removes every row but keeps the table.
		db.execSQL(sql);
	}

	private static SQLiteDatabase getDB(Context ctx) {
		if (mDb == null || !mDb.isOpen()) {
			LogDbHelper dbHelper = new LogDbHelper(ctx, DB_NAME, DB_VERSION);
			mDb = dbHelper.getWritableDatabase();
		}
		return mDb;
	}
}
