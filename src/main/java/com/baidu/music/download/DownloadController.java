/*
 * Coordinates music downloads through a singleton that takes add, pause, resume and delete
 * requests by song id and bitrate, keeps rows in the TingMp3DB download table, and hands queued
 * entries to a DownloadThreadManager. A new download asks OnlineManagerEngine for the song, and
 * the callback runs onGetMusicImp, which checks the result, inserts a row through prepareDownload
 * and queues the entry. Status and progress changes go to a DownloadProgressListener looked up by
 * song id. Writes from updateDownloadStatus and deleteDownload are submitted as Jobs to
 * DatabaseThreadPool, while trim and prepareDownload query the database on the calling thread.
 * getInstance must run before the static update methods, which use the context it stores, and
 * setThreadManager must run before addDownload or getDownloadEntry.
 */
package com.baidu.music.download;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.baidu.java.HashMap;
import com.baidu.music.download.db.DBConfig;
import com.baidu.music.download.db.DBHelper;
import com.baidu.music.helper.MusicHelper;
import com.baidu.music.manager.DatabaseThreadPool;
import com.baidu.music.manager.DownloadManager.DownloadProgressListener;
import com.baidu.music.manager.Job;
import com.baidu.music.model.DownloadEntry;
import com.baidu.music.model.Music;
import com.baidu.music.model.MusicFile;
import com.baidu.music.onlinedata.OnlineManagerEngine;
import com.baidu.music.util.LogUtil;
import com.baidu.utils.MD5Util;
import com.baidu.utils.TextUtil;

import java.io.File;
import java.util.ArrayList;

public class DownloadController {
    private static final String TAG = "DownloadController";

    public static final int DOWNLOAD_STATE_UNDOWNLOADED = -1;
    public static final int DOWNLOAD_STATE_DOWNLOADING = 0;
    public static final int DOWNLOAD_STATE_DOWNLOADED = 1;

    /**
     * Keyed by song id only, so downloads of one song at different bitrates report to the same
     * listener.
     */
    private HashMap<Long, DownloadProgressListener> mDownloadListeners = new HashMap<Long, DownloadProgressListener>();
    private static DownloadController mInstance;
    /**
     * Static so the static updateDownloadStatus jobs can reach it; it is set only by the
     * constructor, so those methods need getInstance to have run first.
     */
    static Context mContext;

    /**
     * Stays null until setThreadManager runs; pause, resume, delete and setMaxDownloadingSize
     * check for null, but addDownload, onGetMusicImp and getDownloadEntry use it directly.
     */
    private DownloadThreadManager mThreadManager = null;

    private DownloadController(Context ctx) {
	mContext = ctx;
    }

    /**
     * Creates the manager once; later calls keep the first one.
     */
    public void setThreadManager() {
	if (null == mThreadManager) {
	    mThreadManager = new DownloadThreadManager(mContext);
	}
    }

    /**
     * Only the context from the first call is kept; contexts passed on later calls are ignored.
     */
    public synchronized static DownloadController getInstance(Context context) {
	if (null == mInstance) {
	    mInstance = new DownloadController(context);
	}
	return mInstance;
    }

    public void addListener(long id, DownloadProgressListener listener) {
	mDownloadListeners.put(id, listener);
    }

    public void removeListener(long id) {
	mDownloadListeners.remove(id);
    }

    public void onDownloadDataChanged(final DownloadEntry downloadInfo,
	    final int status) {
	if (downloadInfo == null) {
	    LogUtil.d(TAG, "onDownloadDataChanged downloadInfo == null");
	    return;
	} else {
	    LogUtil.d(TAG, "onDownloadDataChanged songId="
		    + downloadInfo.mMusicId);
	}
	// The listener is found by the entry's mMusicId; with no listener for that id the change is
	// only logged.
	final long id = downloadInfo.mMusicId;
	DownloadProgressListener l = mDownloadListeners.get(id);
	if (l != null) {
	    l.onDownloadStatusChanged(id, status);
	}
    }

    public void onDownloadProgressChanged(final DownloadEntry downloadInfo) {
	if (downloadInfo == null) {
	    LogUtil.d(TAG, "onDownloadProgressChanged downloadInfo == null");
	    return;
	}
	long id = downloadInfo.mMusicId;
	DownloadProgressListener l = mDownloadListeners.get(id);
	// 192: running
	if (l != null
		&& downloadInfo.mDownloadStatus == 192) {
	    l.onDownloadProgressChanged(id, downloadInfo.mCurrentBytes,
		    downloadInfo.mTotalBytes);
	}
    }

    /**
     * The database work runs later on DatabaseThreadPool, while the thread manager is told at
     * once, so its deletion may happen before the rows are gone. deleteMusic is passed only to the
     * thread manager.
     */
    public void deleteDownload(long songId, String bitRate, boolean deleteMusic) {
	Job job = new Job() {
	    protected void execute() {
		StringBuilder where = new StringBuilder();
		where.append("song_id = " + songId + " AND bitrate = ?"
			+ " AND status IN("
			+ DownloadDBUtil.DOWNLOAD_NLOAD_COMPLETE
			+ DownloadDBUtil.DOWNLOAD_HADLOAD_COMPLETE + ")");
		DBHelper dbHelper = DBHelper.getInstance(mContext,
			"TingMp3DB.db", 2);
		Cursor cursor = dbHelper.query(
			DBConfig.DownloadItemColumns.getContentUri(),
			new String[] { "_data" },
			where.toString(), new String[] { bitRate }, null);
		// Only the file named by the first matching row is removed from disk.
		if (cursor != null && cursor.moveToFirst()) {
		    File file = new File(cursor.getString(cursor
			    .getColumnIndex("_data")));
		    if (file.exists()) {
			file.delete();
		    }
		}

		if (cursor != null) {
		    cursor.close();
		}
		// Deletes every row for this song and bitrate, whatever its status, after the file lookup
		// has closed its cursor.
		dbHelper.delete(DBConfig.DownloadItemColumns.getContentUri(),
			"song_id" + " = " + songId + "  AND " + "bitrate"
				+ " = ?", new String[] { bitRate });
	    }
	};
	job.setName("deleteDownload thread  : songId = " + songId);
	DatabaseThreadPool.submit(job);
	if (mThreadManager != null) {
	    mThreadManager.deleteDownload(songId, bitRate, deleteMusic);
	}
    }

    /**
     * 删除下载中的文件及数据库记录
     * 
     * @param songId
     * @param bitRate
     */
    public void deleteDownload(long songId, String bitRate) {
	deleteDownload(songId, bitRate, true);
    }

    /**
     * 针对已经加入列表中的数据，进行add操作
     * 
     * @param mSongId
     */
    public synchronized void addDownload(long mSongId, String bitRate) {
	// Entries are looked up in the thread manager, not the database; with no entry the song is
	// fetched as a new download.
	DownloadEntry entry = getDownloadEntry(mSongId, bitRate);
	if (entry != null) {
	    LogUtil.d(TAG, " mDownloadStatus = " + entry.mDownloadStatus);
	    // Statuses 189, a pending 190 and a running 192 leave the entry alone; a 190 or 192 entry
	    // that is neither pending nor running, and any status without its own case, is set to 190
	    // and queued again.
	    switch (entry.mDownloadStatus) {
	    case 189:
		LogUtil.d(TAG, "error in the status of STATUS_UNDOWNLOADED");
		return;
	    case 190:
		if (entry.isPending) {
		    LogUtil.d(TAG, "the entry id= (" + mSongId
			    + ")is pending ");
		    return;
		}
		// falls through to the running check
	    case 192:
		if (entry.isRunning) {
		    LogUtil.d(TAG, "the entry id= (" + mSongId
			    + ")is running ");
		    return;
		}

		break;
	    case 200:
	    case 201:
		// Builds the expected file path, falling back to the default subdirectory when no save
		// path is stored; a save path "dir", file name "song" and postfix "mp3" give
		// "dir/song.mp3".
		StringBuilder fileName = new StringBuilder();
		fileName.append(TextUtil.isEmpty(entry.getSavePath()) ? DownloadHelper.DEFAULT_DL_SUBDIR
			: entry.getSavePath()).append(File.separator)
			.append(entry.getFileName()).append(".")
			.append(entry.getPostFix());
		LogUtil.d(TAG, "name = " + fileName + "bitrate = "
			+ entry.bitrate);
		File destination = new File(fileName.toString());
		// A finished entry whose file is gone is deleted and downloaded again; if the file exists
		// the listener is told 201 and nothing is queued.
		if (!destination.exists()) {
		    deleteDownload(mSongId, entry.bitrate);
		    newDownload(mSongId, bitRate);
		    return;
		} else {
		    onDownloadDataChanged(entry, 201);
		}
		return;
	    default:
		break;
	    }
	    // The status write runs asynchronously, so the entry can be queued and started before its
	    // row shows 190.
	    updateDownloadStatus(mSongId, bitRate, 190);
	    mThreadManager.addPendingEntry(entry);
	    mThreadManager.chooseToStart();

	} else {
	    newDownload(mSongId, bitRate);
	}
    }

    private void newDownload(final long id, final String bitRate) {
	final DownloadEntry downloadInfo = new DownloadEntry();
	downloadInfo.mMusicId = id;
	// Short-circuit evaluation checks "1000" before parsing, so the parse only runs for other
	// values; "128" gives false, while "320" and "2000" give true. A non-numeric bitrate makes
	// Integer.valueOf throw NumberFormatException.
	downloadInfo.mIsHD = (bitRate.equals("1000") || Integer
		.valueOf(bitRate) < 192) ? false : true;
	downloadInfo.bitrate = bitRate;
	// Bitrates "2000" and "1000" are marked lossless and fetched through different managers; all
	// three branches end in onGetMusicImp with the same entry.
	if (bitRate.equals("2000")) {
	    downloadInfo.mIsLossless = true;
	    OnlineManagerEngine
		    .getInstance(mContext)
		    .getMusicManager(mContext)
		    .getLosslessExpMusicAsync(id,
			    new BaiduTingGetLosslessMusicExpListener() {
				@Override
				public void onLosslessMusicExpGot(Music music) {
				    onGetMusicImp(downloadInfo, music);
				}
			    });
	} else if (bitRate.equals("1000")) {
	    downloadInfo.mIsLossless = true;
	    OnlineManagerEngine
		    .getInstance(mContext)
		    .getLosslessManager(mContext)
		    .getLosslessMusicSync(mContext, id,
			    new BaiduTingGetLosslessMusicListener() {
				@Override
				public void onLosslessMusicGot(
					Music losslessMusic, int resultCode) {
				    Music music = losslessMusic;
				    onGetMusicImp(downloadInfo, music);
				}
			    });
	} else {
	    OnlineManagerEngine
		    .getInstance(mContext)
		    .getMusicManager(mContext)
		    .getMusicAsync(id, 2, bitRate,
			    new BaiduTingGetMusicListener() {
				@Override
				public void onMusicGot(Music music) {
				    onGetMusicImp(downloadInfo, music);
				}
			    });
	}
    }

    /**
     * Checks run in order and the first failure reports its status and stops: a null music gives
     * 500, a null or "3" copy type gives 601, error codes 22465 and 22466 give 1100 and 1001, and
     * 22009 on bitrate "1000" gives 602.
     */
    final void onGetMusicImp(final DownloadEntry downloadInfo, Music music) {
	if (music == null) {
	    LogUtil.d(TAG, "onGet music is null ");
	    onDownloadDataChanged(downloadInfo, 500);
	    return;
	}
	if (music.mCopyType == null || "3".equals(music.mCopyType)) {
	    onDownloadDataChanged(downloadInfo, 601);
	    return;
	} else if (music.getErrorCode() == 22465) {
	    onDownloadDataChanged(downloadInfo, 1100);
	    return;
	} else if (music.getErrorCode() == 22466) {
	    onDownloadDataChanged(downloadInfo, 1001);
	    return;
	} else if (downloadInfo.bitrate.equals("1000")
		&& music.getErrorCode() == 22009) {
	    LogUtil.d(TAG,
		    "sorry, you don't have the authority to download  the lossless music");
	    onDownloadDataChanged(downloadInfo, 602);
	    return;
	}

	if (!music.isValid()) {
	    LogUtil.d(TAG, "music.id is null ");
	    onDownloadDataChanged(downloadInfo, 500);
	    return;
	}

	downloadInfo.mMusic = music;

	// Only the first MusicFile is used; a null item list or a null first item reports 500.
	MusicFile file = null;
	if (music.getItems() != null) {
	    file = music.getItems().get(0);
	}
	if (file == null) {
	    onDownloadDataChanged(downloadInfo, 500);
	    return;
	}

	if (TextUtil.isEmpty(file.mFileLink)) {
	    onDownloadDataChanged(downloadInfo, 500);
	    return;
	}

	downloadInfo.mUrl = file.mFileLink;
	// Long.parseLong throws NumberFormatException if the file size is not a decimal number.
	downloadInfo.mTotalBytes = Long.parseLong(file.mFileSize);
	downloadInfo.mPostFix = file.mFileExt;
	// A false result queues nothing; only a failed insert reports a status to the listener.
	if (!prepareDownload(downloadInfo)) {
	    return;
	}
	// The entry is registered in the manager's map before it is queued, so later getDownloadEntry
	// calls can find it.
	mThreadManager.addToDownloadEntryMap(downloadInfo);
	mThreadManager.addPendingEntry(downloadInfo);
	mThreadManager.chooseToStart();
    }

    /**
     * 设置最大同时下载的任务数
     * 
     * @param maxCount
     */
    public void setMaxDownloadingSize(int maxCount) {
	if (mThreadManager != null) {
	    mThreadManager.setMaxDownloadingSize(maxCount);
	}
    }

    /**
     * Matches the row by song id and bitrate; the bitrate is bound as an argument, while the id is
     * written into the clause.
     */
    public static void updateDownloadStatus(long id, String bitRate,
	    int newStatus) {
	String idWhere = " = " + id;
	String idWhereBitRate = " = ?";
	ContentValues values = new ContentValues();
	values.put("status", newStatus);
	updateDownloadStatus(values, "song_id" + idWhere
		+ " AND " + "bitrate" + idWhereBitRate,
		new String[] { bitRate });
    }

    public static void updateDownloadStatus(final ContentValues values,
	    final String where) {
	updateDownloadStatus(values, where, null);
    }

    private static void updateDownloadStatus(final ContentValues values,
	    final String where, final String[] whereArgs) {
	// Adds last_mod to the caller's ContentValues before the job is queued, so the passed object
	// is changed.
	values.put("last_mod", System.currentTimeMillis());
	Job job = new Job() {
	    protected void execute() {
		DBHelper dbHelper = DBHelper.getInstance(mContext,
			"TingMp3DB.db", 2);
		dbHelper.update(DBConfig.DownloadItemColumns.getContentUri(),
			values, where, whereArgs);
	    }
	};
	// The where clause doubles as the job name; the update runs on the pool after this method
	// returns.
	job.setName("updateDownloadStatus thread  : " + where);
	DatabaseThreadPool.submit(job);
    }

    /**
     * Returns false when there is no music, when the thread manager already tracks this song and
     * bitrate, or when a database row for them exists. A failed insert reports 491 and returns
     * false.
     */
    private boolean prepareDownload(final DownloadEntry downloadInfo) {
	Music music = downloadInfo.mMusic;
	if (music == null) {
	    return false;
	}
	// The row's song id comes from music.mId, which Long.parseLong must be able to parse, while
	// the duplicate query below uses the entry's mMusicId.
	long id = Long.parseLong(music.mId);
	if (mThreadManager.getDownloadEntry(id, music.bitrate) != null) {
	    return false;
	}
	String url = downloadInfo.mUrl;
	String title = music.mTitle;
	String subDir = DownloadHelper.DEFAULT_DL_SUBDIR;
	String artist = music.mArtist;
	String album = music.mAlbumTitle;
	String albumCover = music.mPicBig;
	String bitRate = music.bitrate;
	String fileName = MusicHelper.generateFileName(artist,
		album, title, bitRate, null);
	// The stored save name is the MD5 of the generated file name, while file_name keeps the
	// readable name.
	String hint = MD5Util.encode(fileName);
	LogUtil.d("SongFileName", "fileName : " + fileName);
	downloadInfo.mFileName = fileName;

	long now = System.currentTimeMillis();

	ContentValues values = new ContentValues();
	values.put("url", url);
	values.put("url_md", downloadInfo.mUrlDigest);
	values.put("album", album);
	values.put("artist", artist);
	values.put("singer_img", albumCover);
	values.put("track_title", title);
	values.put("lyric_url", "");
	values.put("save_path", subDir);
	values.put("save_name", hint);
	values.put("file_name", fileName);
	values.put("added_time", now);
	values.put("last_mod", now);
	values.put("status", 190);
	values.put("visibility", 1);
	values.put("song_id", id);
	values.put("bitrate", bitRate);
	String[] args = new String[] { String.valueOf(downloadInfo.mMusicId),
		bitRate };
	DBHelper dbHelper = DBHelper.getInstance(mContext, "TingMp3DB.db", 2);
	Cursor cursor = dbHelper.query(
		DBConfig.DownloadItemColumns.getContentUri(),
		null,
		"song_id=? and bitrate=?", args,
		"added_time DESC");
	// An existing row for this song and bitrate stops the insert, so repeating the request never
	// adds a second row.
	if (cursor != null && cursor.getCount() > 0) {
	    cursor.close();
	    return false;
	} else {
	    if (cursor != null) {
		cursor.close();
	    }
	}

	Uri rowUri = dbHelper.insert(
		DBConfig.DownloadItemColumns.getContentUri(), values);
	if (rowUri == null) {
	    LogUtil.d("DownloadController", "prepareDownload error songId : "
		    + id + " row id : " + rowUri);
	    onDownloadDataChanged(downloadInfo, 491);
	    return false;
	} else {
	    // The entry is refreshed with the new row id and the same values written to the row,
	    // including status 190 and zero bytes.
	    long rowId = ContentUris.parseId(rowUri);
	    LogUtil.d("DownloadController", "prepareDownload songId : " + id
		    + " row idxxx : " + rowId);
	    if (downloadInfo != null) {
		downloadInfo.update((int) rowId, url, downloadInfo.mUrlDigest,
			title, artist, album, albumCover, "", subDir, fileName,
			hint, downloadInfo.mPostFix, now, now,
			1, 0,
			190, 0L, 0L, false, id);
	    }
	}
	return true;
    }

    /**
     * 暂停下载
     * 
     * @param songId
     * @param bitRate
     */
    public void pauseDownload(long songId, String bitRate) {
	LogUtil.d("DownloadController", "pauseDownload songId : " + songId
		+ " bitrate = " + bitRate);
	if (mThreadManager != null) {
	    // Nothing is written or reported unless the thread manager actually paused the download.
	    boolean isPaused = mThreadManager.pauseDownload(songId, bitRate);
	    if (!isPaused) {
		return;
	    }
	    String idWhere = " = " + songId;
	    String idWhereBitRate = " = ?";
	    // Reads the byte count from the manager's entry so the row keeps how far the download got.
	    DownloadEntry entry = getDownloadEntry(songId, bitRate);
	    LogUtil.d(TAG, "entry.mCurrentBytes:" + entry.mCurrentBytes);
	    ContentValues values = new ContentValues();
	    values.put("status", 193);
	    values.put("current_bytes", entry.mCurrentBytes);
	    // The update applies only to a row whose status is still 192, so a row in any other status
	    // is left unchanged.
	    updateDownloadStatus(values, "song_id" + idWhere
		    + " AND " + "bitrate" + idWhereBitRate
		    + " AND " + "status" + " = "
		    + 192, new String[] { bitRate });
	    DownloadProgressListener l = mDownloadListeners.get(songId);
	    if (l != null) {
		l.onDownloadStatusChanged(songId, 193);
	    }
	}
    }

    /**
     * 恢复下载
     * 
     * @param songId
     */

    public void resumeDownload(long songId, String bitRate) {
	if (mThreadManager != null) {
	    // Only a download the manager actually resumed is written and reported.
	    boolean isResume = mThreadManager.resumeDownload(songId, bitRate);
	    if (!isResume) {
		return;
	    }
	    // The row is set back to 190 while the listener is told 192.
	    updateDownloadStatus(songId, bitRate, 190);
	    DownloadProgressListener l = mDownloadListeners.get(songId);
	    if (l != null) {
		l.onDownloadStatusChanged(songId, 192);
	    }
	}
    }

    /**
     * 清理已完成的下载记录
     * 
     * @param resevedCount
     * @return 被删除记录的文件路径，查询失败时为 null
     */
    public ArrayList<String> trim(int resevedCount) {
	ArrayList<String> mList = new ArrayList<String>();
	DBHelper dbHelper = DBHelper.getInstance(mContext, "TingMp3DB.db", 2);
	// Only rows with status 200 or above are candidates, read oldest first by last_mod.
	Cursor cursor = dbHelper.query(
		DBConfig.DownloadItemColumns.getContentUri(), new String[] {
			"_id", "_data" },
		"status >= 200", null,
		"last_mod");
	if (cursor != null) {
	    LogUtil.d(TAG, "++++trim cursor.getCount() : " + cursor.getCount());
	} else {
	    LogUtil.d(TAG, "++++null cursor in trimDatabase ");
	    return null;
	}
	ArrayList<Long> mIdList = new ArrayList<Long>();
	// When resevedCount is at least the number of rows, nothing is collected and an empty list is
	// returned.
	if (cursor.moveToFirst()) {
	    // Rows come oldest first by last_mod. The loop collects count - resevedCount rows. For
	    // example, 10 completed rows with resevedCount 3 collect the 7 oldest, and 5 rows with 3
	    // collect 2. Only the database rows are deleted; the collected
	    // _data paths are returned to the caller.
	    int noDeleteCount = cursor.getCount() - resevedCount;
	    int indexId = cursor.getColumnIndexOrThrow("_id");
	    int indexDir = cursor
		    .getColumnIndexOrThrow("_data");
	    while (noDeleteCount > 0) {
		long rowId = cursor.getLong(indexId);
		mIdList.add(rowId);
		String dir = cursor.getString(indexDir);
		mList.add(dir);
		if (cursor.moveToNext()) {
		    noDeleteCount--;
		} else {
		    break;
		}
	    }
	}
	if (cursor != null) {
	    cursor.close();
	}
	LogUtil.d(TAG, "+++trimDatabase,delete size;" + mIdList.size());
	StringBuilder whereClause = new StringBuilder();
	// Joins the collected ids into a single delete, for example _id IN(4,9,12); the ids are longs
	// from the cursor, so they are written into the clause directly.
	if (mIdList.size() > 0) {
	    whereClause.append("_id");
	    whereClause.append(" IN(");
	    for (int i = 0; i < mIdList.size(); i++) {
		whereClause.append(mIdList.get(i));
		if (i != (mIdList.size() - 1)) {
		    whereClause.append(",");
		}
	    }
	    whereClause.append(")");
	    LogUtil.d(TAG,
		    "+++trimDatabase,sql:" + whereClause.toString());
	    dbHelper.delete(DBConfig.DownloadItemColumns.getContentUri(),
		    whereClause.toString(), null);
	}
	return mList;
    }

    /**
     * Depends on setThreadManager having run; it does not consult the database.
     */
    public DownloadEntry getDownloadEntry(long songId, String bitRate) {
	return mThreadManager.getDownloadEntry(songId, bitRate);
    }
}
