/*
 * Creates and versions the SQLite file behind LogDatabaseHelper, which holds one table of logs: an
 * integer primary key, an added time, an action name and the log text.
 */
package com.baidu.music.log;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.music.util.LogUtil;

class LogDbHelper extends SQLiteOpenHelper {

	private static final String TAG = "LogDbHelper";
	public static final String TABLE_LOG_DATAS = "logdatas";
	public static final String LOG_COLOMN_TIME = "added_time";
	public static final String LOG_COLOMN_ACTION = "action";
	public static final String LOG_COLOMN_DATA = "log_data";

	public LogDbHelper(Context ctx, String name, int version) {
		super(ctx, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		LogUtil.d(TAG, "+++DatabaseHelper create new database!!!");
		createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogUtil.d(TAG, "+++updateDatabase,fromVersion:" + oldVersion
				+ ",toVersion:" + newVersion);
		// Any version change discards all stored logs, because the table is dropped before being
		// recreated.
		dropTable(db);
		createTable(db);
	}

	private void createTable(SQLiteDatabase db) {
		try {
			// IF NOT EXISTS lets this run over an existing table without error.
			String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_LOG_DATAS + "( "
					+ "_id INTEGER PRIMARY KEY, " + LOG_COLOMN_TIME
					+ " INTEGER, " + LOG_COLOMN_ACTION + " TEXT, "
					+ LOG_COLOMN_DATA + " TEXT);";
			db.execSQL(sql);
		} catch (SQLException e) {
			// Logged then rethrown, so the database open that triggered onCreate or onUpgrade
			// fails instead of continuing without a table.
			LogUtil.d(TAG, "++++couldn't create table in downloads database");
			throw e;
		}
	}

	private void dropTable(SQLiteDatabase db) {
		try {
			String sql = "DROP TABLE IF EXISTS " + TABLE_LOG_DATAS;
			db.execSQL(sql);
		} catch (SQLException e) {
			// Also rethrown after logging, so a failed upgrade leaves the open call failing rather
			// than creating over a half-dropped schema.
			LogUtil.d(TAG,
					"++++ouldn't drop table in downloads database");
			throw e;
		}

	}

}
