/*
 * Stores download records in one SQLite table and serves Uri-keyed query, insert, update and
 * delete methods in the style of a content provider. One shared instance, built through
 * getInstance, opens a writable database in its constructor and keeps it in mDatabase. Every data
 * method returns null or zero when that handle is missing or closed. URI_MATCHER sends each Uri
 * either to the whole table or to one row by numeric id, and writes notify observers through the
 * context's content resolver. A schema upgrade drops and recreates the table, so stored rows do
 * not survive it.
 */
package com.baidu.music.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.CrossProcessCursor;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.CursorWrapper;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.music.util.LogUtil;

public class DBHelper extends SQLiteOpenHelper {
	private static final String TAG = "DownloadDatabaseHelper";
	/**
	 * Volatile is needed for the double-checked locking in getInstance, so a thread that sees a
	 * non-null value also sees a fully constructed helper.
	 */
	private static volatile DBHelper instance = null;
	public static final int DATABASE_VERSION = 2;
	public static final String DATABASE_NAME = "TingMp3DB.db";
	public static final String TABLE_DOWNLOAD = "download";
	/**
	 * Match codes returned by URI_MATCHER: "TingMp3/download" gives 4 and "TingMp3/download/7"
	 * gives 5.
	 */
	public static final int DOWNLOAD_ITEMS = 4;
	public static final int DOWNLOAD_ITEM_ID = 5;

	private SQLiteDatabase mDatabase = null;
	private Context mContext;
	private static final UriMatcher URI_MATCHER;
	static {
		// NO_MATCH makes an unknown Uri match as -1, which falls into each method's default
		// branch.
		URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		URI_MATCHER.addURI("TingMp3", "download", DOWNLOAD_ITEMS);
		URI_MATCHER.addURI("TingMp3", "download/#", DOWNLOAD_ITEM_ID);
	}

	DBHelper(Context context, String name, int crsVersion) {
		super(context, name, null, crsVersion);
		mContext = context;
		// Opening here makes SQLiteOpenHelper run onCreate or onUpgrade as soon as the helper is
		// built; if opening fails, mDatabase stays null and every data method becomes a no-op.
		openDataBase();
	}

	/**
	 * Only the first successful call's context, name and crsVersion take effect; later calls get
	 * the existing instance whatever arguments they pass.
	 */
	public static DBHelper getInstance(Context context, String name,
			int crsVersion) {
		if (instance != null) {
			return instance;
		} else {
			synchronized (DBHelper.class) {
				if (instance == null) {
					instance = new DBHelper(context, name, crsVersion);
				}
			}
			return instance;
		}
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		LogUtil.d(TAG, "+++DatabaseHelper create new database!!!");
		createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogUtil.d(TAG, "+++updateDatabase," + "fromVersion:" + oldVersion
				+ ",toVersion:" + newVersion);
		dropTable(db);
		createTable(db);
	}

	public void openDataBase() {
		try {
			// getWritableDatabase may create or upgrade the schema here; on either caught
			// exception mDatabase is reset to null rather than left pointing at a stale handle.
			mDatabase = getWritableDatabase();
			LogUtil.d(TAG, "+++DatabaseHelper open database!!!");
		} catch (IllegalStateException e) {
            mDatabase = null;
		} catch (SQLiteException e) {
			mDatabase = null;
		}
	}

	private void createTable(SQLiteDatabase db) {
		try {
			// IF NOT EXISTS makes a repeat call harmless, and _id INTEGER PRIMARY KEY is the rowid
			// alias, so the id returned by insert is this column's value.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_DOWNLOAD + "("
					+ " _id INTEGER PRIMARY KEY,"
					+ "_data TEXT ,"
					+ "url TEXT , "
					+ "url_md TEXT ,"
					+ "singer_img TEXT,"
					+ "lyric_url TEXT , "
					+ "track_title TEXT,"
					+ "artist TEXT,"
					+ "album TEXT,"
					+ "file_type INTEGER , "
					+ "postfix TEXT ,"
					+ "total_bytes INTEGER,"
					+ "current_bytes INTEGER, "
					+ "save_path TEXT ,"
					+ "save_name TEXT,"
					+ "file_name TEXT,"
					+ "visibility INTEGER,"
					+ "control INTEGER,"
					+ "status INTEGER,"
					+ "added_time INTEGER,"
					+ "last_mod INTEGER ,"
					+ "scanned INTEGER ,"
					+ "bitrate TEXT ,"
					+ "song_id INTEGER );");
		} catch (SQLException e) {
			LogUtil.d(TAG, "++++couldn't create table in downloads database");
			// Rethrown after logging, so a schema failure reaches the caller of onCreate or
			// onUpgrade instead of being swallowed.
			throw e;
		}
	}

	private void dropTable(SQLiteDatabase db) {
		try {
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_DOWNLOAD);
		} catch (SQLException e) {
			LogUtil.d(TAG, "++++ouldn't drop table in downloads database");
			throw e;
		}
	}

	/**
	 * Only the whole-table Uri is answered; single-item and unknown Uris return null, just as a
	 * missing or closed database does.
	 */
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		int table = URI_MATCHER.match(uri);
		LogUtil.d(TAG, "+++query,url:" + uri + ",table:" + table);
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		Cursor ret = null;
		if (null == mDatabase) {
			return null;
		}
		if (!mDatabase.isOpen()) {
			return null;
		}
		switch (table) {
		case DOWNLOAD_ITEMS:
			String orderBy;
			// A null or empty sortOrder lists the newest downloads first.
			if (TextUtils.isEmpty(sortOrder)) {
				orderBy = "added_time DESC";
			} else {
				orderBy = sortOrder;
			}
			qb.setTables(TABLE_DOWNLOAD);
			if (null != selectionArgs) {
				int n = selectionArgs.length;
				for (int i = 0; i < n; i++) {
					LogUtil.d(TAG, "query string" + " selectionArgs: "
							+ selectionArgs[i]);
				}
			}
			// Grouping, having and limit are not used, so every matching row is returned.
			ret = qb.query(mDatabase, projection, selection, selectionArgs,
					null, null, orderBy, null);
			if (ret != null) {
				// The wrapper passes the cursor's window operations through, so callers can also
				// use it as a CrossProcessCursor.
				ret = new ReadOnlyCursorWrapper(ret);
			}
			break;
		default:
			break;
		}
		return ret;
	}

	/**
	 * Two notifications result: insertInternal announces the new row's Uri, then this method
	 * announces the Uri the caller passed, but only when a row Uri came back.
	 */
	public Uri insert(Uri url, ContentValues values) {
		Uri ret = insertInternal(url, values);
		if (ret != null) {
			mContext.getContentResolver().notifyChange(url, null);
		}
		return ret;
	}

	private Uri insertInternal(Uri url, ContentValues initialValues) {
		Uri ret = null;
		// Any exception, including one from the insert itself, is printed and leaves the result
		// null.
		try {
		int table = URI_MATCHER.match(url);
		LogUtil.d(TAG, "+++insertInternal,uri:" + url + ",match:"
				+ table);
		if (null == mDatabase) {
			return ret;
		}
		if (!mDatabase.isOpen()) {
			return ret;
		}
		long rowID;
		switch (table) {
		case DOWNLOAD_ITEMS:
			rowID = mDatabase.insert(TABLE_DOWNLOAD, "",
					initialValues);
			// SQLiteDatabase.insert returns -1 on failure, so only a real row id builds a Uri; for
			// example, row 12 yields the content Uri followed by "/12".
			if (rowID > 0) {
				ret = Uri.parse(DBConfig.DownloadItemColumns.getContentUri()
						+ "/" + rowID);
				mContext.getContentResolver().notifyChange(ret, null);
				LogUtil.d(TAG, "+++insert DOWNLOAD_ITEMS,"
						+ "newUri:" + ret);
			}
			break;
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * The table Uri applies the caller's where clause and arguments, and an exception there counts
	 * as zero rows. The item Uri builds its own clause from the id. Both notify observers even
	 * when values are empty or nothing changed.
	 */
	public int update(Uri uri, ContentValues initialValues, String where,
			String[] selectionArgs) {
		int count = 0;
		String mywhere;
		int table = URI_MATCHER.match(uri);
		LogUtil.d(TAG, "+++update,uri:" + uri + ",match:"
				+ table);
		if (null == mDatabase) {
			return count;
		}
		if (!mDatabase.isOpen()) {
			return count;
		}
		switch (table) {
		case DOWNLOAD_ITEMS:
			if (initialValues.size() > 0) {
				try {
					count = mDatabase.update(TABLE_DOWNLOAD,
							initialValues, where, selectionArgs);
				} catch (Exception exception) {
					exception.printStackTrace();
					count = 0;
				}
			}
			mContext.getContentResolver().notifyChange(uri, null);
			break;
		case DOWNLOAD_ITEM_ID:
			// Segment 0 is "download" and segment 1 is the id; "#" in the matcher admits only
			// digits, so ".../download/42" becomes "_id = 42".
			long itemId = Long.parseLong(uri.getPathSegments().get(1));
			mywhere = "_id = " + itemId;
			int n = initialValues.size();
			if (n > 0) {
				LogUtil.d(TAG, "+++DOWNLOAD_ITEM_ID,"
						+ "update ,mywhere:" + mywhere);
				count = mDatabase.update(TABLE_DOWNLOAD, initialValues,
						mywhere, null);
			}
			mContext.getContentResolver().notifyChange(uri, null);
			break;
		default:
			LogUtil.d(TAG, "++unknown uri!");
		}
		return count;
	}

	/**
	 * Only the whole-table Uri deletes; a null where clause removes every row, since
	 * SQLiteDatabase.delete treats it that way.
	 */
	public int delete(Uri uri, String where, String[] selectionArgs) {
		int table = URI_MATCHER.match(uri);
		LogUtil.d(TAG, "+++delete,uri:" + uri);
		int count = 0;
		if (null == mDatabase) {
			return count;
		}
		if (!mDatabase.isOpen()) {
			return count;
		}
		switch (table) {
		case DOWNLOAD_ITEMS:
			count = mDatabase.delete(TABLE_DOWNLOAD, where, selectionArgs);

			mContext.getContentResolver().notifyChange(uri, null);
			break;
		default:
			break;
		}
		return count;
	}

	// Delegates the cross-process window operations to the wrapped cursor.
	private class ReadOnlyCursorWrapper extends CursorWrapper implements
			CrossProcessCursor {
		/**
		 * The constructor casts the wrapped cursor, so it must implement CrossProcessCursor;
		 * SQLite cursors from SQLiteQueryBuilder do.
		 */
		private CrossProcessCursor mCursor;

		public ReadOnlyCursorWrapper(Cursor classobj) {
			super(classobj);
			mCursor = (CrossProcessCursor) classobj;
		}

		@Override
		public void fillWindow(int position, CursorWindow window) {
			mCursor.fillWindow(position, window);
		}

		@Override
		public CursorWindow getWindow() {
			return mCursor.getWindow();
		}

		@Override
		public boolean onMove(int oldPosition, int newPosition) {
			return mCursor.onMove(oldPosition, newPosition);
		}
	}

	/**
	 * Skips a handle that is null or already closed. After closing, mDatabase stays non-null but
	 * closed, so the isOpen checks make the data methods return null or zero.
	 */
	public void closeDataBase() {
		if (null == mDatabase) {
			return;
		}
		if (!mDatabase.isOpen()) {
			return;
		}
		try {
			mDatabase.close();
		} catch (Exception e) {
			mDatabase.close();
			LogUtil.e(TAG, "closeDataBase error");
			e.printStackTrace();
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		closeDataBase();
	}
}
