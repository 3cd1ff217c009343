/*
 * Tracks downloads at runtime: a map of entries keyed by music id and bitrate, a
 * first-in-first-out queue of pending entries, and a thread pool whose busy slots are counted in
 * an atomic counter. Construction starts two threads. One trims the download table and deletes the
 * temp files the trim returns. The other loads every stored row into the entry map, newest first.
 * Pause, resume and delete each look up an entry, set its status and user-action codes, cancel any
 * thread it holds, adjust the pending queue, and then call chooseToStart, which starts at most one
 * pending entry while fewer than mMaxSize are running.
 */
package com.baidu.music.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.music.download.db.DBConfig;
import com.baidu.music.download.db.DBHelper;
import com.baidu.music.helper.PreferencesHelper;
import com.baidu.music.log.DownloadLog;
import com.baidu.music.manager.Job;
import com.baidu.music.manager.MediaScanner;
import com.baidu.music.manager.MinPriorityThreadPool;
import com.baidu.music.model.DownloadEntry;
import com.baidu.music.util.LogUtil;
import com.baidu.utils.FileUtil;
import com.baidu.utils.TextUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps the runtime download state (pending queue, entry map, thread pool)
 * and starts, pauses, resumes and deletes downloads.
 */
class DownloadThreadManager implements MediaScanner.MediaScannerListener {
    private static final String TAG = "DownloadThreadManager";

    /**
     * Core and maximum sizes are equal, so the pool keeps a fixed number of threads and never
     * grows past it on its own.
     */
    private static final int DEFAULT_CORE_POOL_SIZE = 5;

    private static final int DEFAULT_MAX_POOL_SIZE = 5;

    /**
     * One below Thread.NORM_PRIORITY (5), so download threads run slightly below normal threads.
     */
    private static final int DEFAULT_THREAD_PRIORITY = 4;

    /**
     * Downloads waiting for a free download slot.
     */
    private LinkedBlockingQueue<DownloadEntry> mPendingQueue = new LinkedBlockingQueue<DownloadEntry>();

    /**
     * Keys are built by generalEntryKey as "musicId#bitrate". BuildListThread fills this map and
     * addToDownloadEntryMap adds to it. It is wrapped as a synchronized map because the loader
     * thread and callers touch it from different threads.
     */
    private Map<String, DownloadEntry> mDownloadEntryMap;

    /**
     * onScanCompleted searches the values of this map for an entry whose mData equals the scanned
     * path. A null or empty map makes that search find nothing.
     */
    private Map<String, DownloadEntry> mScanFileList;

    /* the thread queue what will running */
    private LinkedBlockingQueue<Runnable> mRunningThread = new LinkedBlockingQueue<Runnable>();

    /**
     * The work queue is an unbounded LinkedBlockingQueue, so tasks submitted while every thread is
     * busy wait there instead of being rejected. setMaxDownloadingSize resizes the pool.
     */
    private ThreadPoolExecutor downloadThreadPool = new ThreadPoolExecutor(
            DEFAULT_CORE_POOL_SIZE, DEFAULT_MAX_POOL_SIZE, 0, TimeUnit.SECONDS, mRunningThread,
            new ThreadFactory() {
                public Thread newThread(Runnable r) {
                    // Every pool thread gets the same name, the class tag.
                    Thread downloadThread = new Thread(r, DownloadThreadManager.TAG);
                    downloadThread.setPriority(DEFAULT_THREAD_PRIORITY);

                    return downloadThread;
                }
            });

    /**
     * running thread number
     */
    private AtomicInteger mRunningThreadNum = new AtomicInteger();

    /**
     * maximum number of jobs running in parallel at any time option
     */
    private int mMaxSize = DEFAULT_MAX_POOL_SIZE;

    /**
     * The BuildThread is the initialization background task
     */
    BuildListThread mBuildListThread = null;

    private int mUserBehavior = BEH_NONE;

    private static final int BEH_NONE = 0;

    private static final int BEH_CONTINUE = 1;

    private static final int BEH_PAUSE = 2;

    private Context mContext;

    private MediaScannerConnection mMediaScannerConnection;

    /**
     * maintaining log for every download
     */
    DownloadLog mLogController;

    DownloadController mDownloadController;

    /**
     * deleting the old data rows
     */
    TempDataCleaner mTempDataCleaner;

    /**
     * The map must exist before buildListFromDB runs, because the loader thread clears and fills
     * it.
     */
    protected DownloadThreadManager(Context context) {
        mDownloadEntryMap = Collections.synchronizedMap(new HashMap<String, DownloadEntry>());
        mContext = context;

        /* create the log */
        mLogController = DownloadLog.createInstance(mContext);
        // Shared controller that persists status changes, reports results through
        // onDownloadDataChanged and trims the table.
        mDownloadController = DownloadController.getInstance(mContext);

        if (mTempDataCleaner == null) {
            mTempDataCleaner = new TempDataCleaner();
            // The cleaner runs on its own thread, so trimming the table and deleting files never
            // blocks construction.
            mTempDataCleaner.start();
        }

        // Loading runs in the background. Until it finishes, getDownloadEntry finds an empty map
        // and falls back to the database.
        buildListFromDB();
    }

    protected void onMediaScannerConnected() {
        mMediaScannerConnection.connect();
    }

    /**
     * The limit of 30 is passed to DownloadController.trim. TempDataCleaner hands the returned
     * paths to FileUtil.clearFiles.
     */
    private ArrayList<String> trimDatabase() {
        // Trims the download table and returns the files to clear
        int DEFAULT_MAX_NUM_DOWNLOADS = 30;
        return mDownloadController.trim(DEFAULT_MAX_NUM_DOWNLOADS);
    }

    /**
     * The no-argument Handler constructor binds this handler to the Looper of the thread that
     * creates the manager. It receives the messages sent by removeDownloadInfo and passes them to
     * the base implementation.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }

    };

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // Matches the scanned path against mData of each entry in mScanFileList. The first match
        // is deleted from the database and a remove message is posted.
        LogUtil.d(TAG, "+++onScanCompleted,uri:" + uri);
        DownloadEntry downloadInfo = null;
        if (mScanFileList != null && mScanFileList.size() > 0) {
            Iterator<DownloadEntry> it = mScanFileList.values().iterator();
            while (it.hasNext()) {
                DownloadEntry info = it.next();
                String fileName = info.mData;
                if (fileName != null && fileName.equals(path)) {
                    downloadInfo = info;
                    break;
                }
            }
        }
        if (downloadInfo == null) {
            LogUtil.d(TAG, "+++ downloadInfo == null onScanCompleted ");
            return;
        }
        removeDownloadInfo(downloadInfo);
        LogUtil.d(TAG, "downloadInfo.isExist>> " + downloadInfo.isExist);

    }

    /**
     * Locks on this while scanning, so scans requested from several threads run one at a time. It
     * returns false only for a null entry.
     */
    private boolean scanFile(DownloadEntry downloadInfo) {
        synchronized (this) {
            if (downloadInfo == null) {
                return false;
            }
            String fileName = downloadInfo.mData;
            LogUtil.d(TAG, "+++begin scanning file " + fileName);
            MediaScanner mediaScanner = new MediaScanner(mContext);
            mediaScanner.setMediaScannerListener(this);
            mediaScanner.scanFile(fileName, "media/*");
            // The flag is set on the entry right after the scan request is made. The database
            // column is updated only when the entry has a non-empty URL digest.
            downloadInfo.mMediaScanned = true;
            LogUtil.d(TAG, "+++end scanning file " + fileName);
            if (!TextUtil.isEmpty(downloadInfo.mUrlDigest)) {
                ContentValues values = new ContentValues();
                values.put("scanned", 1);
                String where = "url_md = ?";
                DBHelper.getInstance(mContext, "TingMp3DB.db", 2).update(DBConfig.DownloadItemColumns.getContentUri(), values, where,
                        new String[] {downloadInfo.mUrlDigest});
            }
        }
        return true;
    }

    /**
     * Deletes every row whose url_md equals the entry's digest. String.valueOf turns a null digest
     * into the text "null".
     */
    private void removeDownloadInfo(DownloadEntry downloadInfo) {
        if (downloadInfo != null) {
            String where = "url_md = ?";
            int num = DBHelper.getInstance(mContext, "TingMp3DB.db", 2)
                    .delete(DBConfig.DownloadItemColumns.getContentUri(), where,
                            new String[] {String.valueOf(downloadInfo.mUrlDigest)});
            // A message is posted only when at least one row was deleted. Earlier queued messages
            // of this kind are removed first, so only the latest id waits in the handler.
            if (num > 0 && mHandler != null) {
                Message m = mHandler.obtainMessage(MSG_REMOVE_DOWNLOAD_INFO);
                m.arg1 = downloadInfo.mId;
                mHandler.removeMessages(MSG_REMOVE_DOWNLOAD_INFO);
                mHandler.sendMessage(m);
            }
        }
    }

    /**
     * Starts a thread that reads the list of downloads from the database
     * into the download entry map.
     */
    private void buildListFromDB() {
        // Locking on this makes sure at most one BuildListThread is created. The thread itself
        // checks that it is the registered one.
        synchronized (this) {
            if (mBuildListThread == null) {
                mBuildListThread = new BuildListThread();
                mBuildListThread.start();
            }
        }
    }

    /**
     * Holds the mContext lock, the same lock BuildListThread holds while loading, so starting
     * waits for the map load to finish. Each call starts at most one entry. For example, with
     * mMaxSize 5, three running and two pending, one entry is polled and the count becomes 4.
     * Another call is needed for the second entry.
     */
    protected void chooseToStart() {
        synchronized (mContext) {
            LogUtil.d(TAG, "in chooseToStart,running thread:" + mRunningThreadNum + " mMaxSize = "
                    + mMaxSize);
            if (mRunningThreadNum.get() < mMaxSize) {
                if (mPendingQueue.size() != 0) {
                    DownloadEntry pendingInfo = mPendingQueue.poll();
                    LogUtil.d(TAG, "pendingInfo = " + pendingInfo);
                    startDownload(pendingInfo);
                }
            }
        }
    }

    /**
     * Called only from chooseToStart, under its lock, with an entry just polled from the queue.
     */
    private void startDownload(DownloadEntry downloadInfo) {
        LogUtil.d(TAG, "in startDownload mRunningThread = " + mRunningThreadNum
                + " mPendingList.size =  " + mPendingQueue.size());

        // running
        downloadInfo.mDownloadStatus = 192;
        downloadInfo.mUserAction = 0;

        DownloadController.updateDownloadStatus(downloadInfo.mMusicId, downloadInfo.bitrate,
                192);
        // The counter goes up before the task is submitted, so the next chooseToStart already
        // counts this slot.
        mRunningThreadNum.incrementAndGet();

        DownloadThread downloadThread = new DownloadThread(mContext, downloadInfo, mHandler);
        // The thread is kept on the entry so cancelDownloadThread can stop it later and release
        // the slot.
        downloadInfo.mDownloadThread = downloadThread;
        downloadInfo.mHasActiveThread = true;
        downloadThreadPool.submit(downloadThread);

        // The action id returned for the new download ties the connect event to it in the log.
        long actionId = mLogController.beginDlAction(downloadInfo);
        mLogController.beginDlConnect(actionId);
    }

    /**
     * Returns true only when the entry was pending or running. An unknown entry is reported with
     * code 189 and an invalid status with 210, each through onDownloadDataChanged.
     */
    protected boolean pauseDownload(long downloadId, String bitrate) {
        DownloadEntry downloadEntry = getDownloadEntry(downloadId, bitrate);

        if (downloadEntry == null) {
            LogUtil.d(TAG, "the music(id=" + downloadId
                    + ")  hasn't been download yet, so you can't do the pause operation");
            mDownloadController.onDownloadDataChanged(downloadEntry, 189);
            return false;
        }

        int status = downloadEntry.getDownloadStatus();
        LogUtil.d(TAG, "in pause status = " + status);
        // only pending (190) or running (192) downloads can be paused
        if (status != 190
                && status != 192) {
            LogUtil.d(TAG, "the invalidate status of the  music(id=" + downloadId + ")");
            mDownloadController.onDownloadDataChanged(downloadEntry, 210);
            return false;
        }

        // Remove the entry from the pending queue before choosing the next one
        if (status == 190) {
            // Without this, a paused pending entry would stay queued and chooseToStart could start
            // it again at once.
            removePendingEntry(downloadEntry);
        }

        // User action 1 and status 193 are set before cancelling. Cancelling frees the slot, and
        // chooseToStart then fills it from the queue.
        downloadEntry.mUserAction = 1;
        downloadEntry.mDownloadStatus = 193;
        cancelDownloadThread(downloadEntry);
        chooseToStart();

        return true;
    }

    /**
     * The counter goes down only when the entry actually held a thread. A paused entry that never
     * started leaves it unchanged. The clamp keeps the count from going below zero if it is
     * decremented more times than it was incremented.
     */
    final void cancelDownloadThread(DownloadEntry pauseEntry) {
        pauseEntry.mHasActiveThread = false;
        if (pauseEntry.mDownloadThread != null) {
            pauseEntry.mDownloadThread.cancelTask();
            pauseEntry.mDownloadThread = null;

            mRunningThreadNum.decrementAndGet();
            if (mRunningThreadNum.get() < 0) {
                mRunningThreadNum.set(0);
            }
        }
    }

    /**
     * Refused entries are reported with code 211. For an accepted one, for example a paused entry
     * while 4 of 5 slots are busy, the status becomes 190, the entry is queued, and chooseToStart
     * starts it at once.
     */
    protected boolean resumeDownload(long downloadId, String bitrate) {
        DownloadEntry downloadEntry = getDownloadEntry(downloadId, bitrate);

        if (downloadEntry == null) {
            LogUtil.d(TAG, "the entry(id=" + downloadId + ") for resumeDownload is null");
            mDownloadController.onDownloadDataChanged(downloadEntry, 189);
            return false;
        }

        int status = downloadEntry.getDownloadStatus();
        LogUtil.d(TAG, "in resume status = " + status);
        // pending, running, success and cancelled downloads cannot be resumed
        if (status == 190
                || status == 192
                || status == 200
                || status == 201) {
            LogUtil.d(TAG, "the invalidate status of the  music(id=" + downloadId + ")");
            mDownloadController.onDownloadDataChanged(downloadEntry, 211);
            return false;
        }

        downloadEntry.mUserAction = 0;
        downloadEntry.mDownloadStatus = 190;

        // Any thread still attached is cancelled first, so its slot is released before the entry
        // is queued again.
        cancelDownloadThread(downloadEntry);
        addPendingEntry(downloadEntry);

        chooseToStart();

        return true;
    }

    /**
     * Cancels a download, removes it from the pending queue (and from the
     * entry map if requested) and deletes its temp file.
     */
    protected void deleteDownload(long downloadId, String bitrate, boolean removeDb) {
        // An id with no entry is ignored without any report.
        DownloadEntry downloadEntry = getDownloadEntry(downloadId, bitrate);
        if (downloadEntry != null) {
            // Status 490 and user action 4 are set before cancelling. Removal from the map depends
            // on removeDb, but the entry always leaves the pending queue and loses its temp file.
            downloadEntry.mDownloadStatus = 490;
            downloadEntry.mUserAction = 4;
            cancelDownloadThread(downloadEntry);
            if (removeDb)
                removeDownloadEntry(downloadId, bitrate);
            removePendingEntry(downloadEntry);

            removeTempFile(downloadEntry);
            chooseToStart();
        }
    }

    /**
     * Builds the temp path from the save directory and name. An empty save path falls back to the
     * preferred download directory, then to DownloadHelper.DEFAULT_DL_SUBDIR. A non-empty
     * mSaveName replaces mFileName. For example, savePath "/sdcard/music" with an empty saveName
     * and a file name "song" gives "/sdcard/music/song.temp".
     */
    private void removeTempFile(DownloadEntry deletedEntry) {
        String requestedFileName = deletedEntry.mFileName;
        String savePath = deletedEntry.mSavePath;
        String saveName = deletedEntry.mSaveName;
        if (TextUtil.isEmpty(savePath)) {
            LogUtil.d(TAG, "++savepath is null");
            PreferencesHelper mPreferencesHelper = PreferencesHelper.getPreferences(mContext);
            savePath = mPreferencesHelper.getDownloadDirectory();
            if (savePath == null) {
                savePath = DownloadHelper.DEFAULT_DL_SUBDIR;
            }
        }

        if (!TextUtil.isEmpty(saveName)) {
            requestedFileName = saveName;
        }
        final String tempFile = savePath + File.separator + requestedFileName + ".temp";
        LogUtil.d(TAG, "+++savePath:" + savePath + " tempFile = " + tempFile);

        // The file is deleted on MinPriorityThreadPool, so the caller does not wait for file I/O.
        Job job = new Job() {

            @Override
            protected void run() {

                FileUtil.deleteFile(tempFile);

            }

        };
        job.setName("delete temp file job ");
        MinPriorityThreadPool.submit(job);
    }

    /**
     * An entry with the same music id and bitrate replaces the one stored before.
     */
    protected void addToDownloadEntryMap(DownloadEntry entry) {
        String id = generalEntryKey(entry.mMusicId, entry.bitrate);
        mDownloadEntryMap.put(id, entry);
    }

    /**
     * For example, musicId 123 with bitrate "128" gives "123#128". A null bitrate is appended as
     * the text "null".
     */
    private String generalEntryKey(long musicId, String bitrate) {
        StringBuilder builder = new StringBuilder();
        builder.append(musicId).append("#").append(bitrate);
        return builder.toString();
    }

    /**
     * Sets the maximum number of downloads running in parallel.
     *
     * @param maxSize the new maximum size
     */
    protected void setMaxDownloadingSize(int maxSize) {
        // Values below 1 are rejected. mMaxSize limits chooseToStart, and the pool's thread counts
        // are set to the same value.
        if (maxSize < 1) {
            throw new IllegalArgumentException("the maxSize must greatter than zero");
        }

        mMaxSize = maxSize;
        downloadThreadPool.setCorePoolSize(mMaxSize);
        downloadThreadPool.setMaximumPoolSize(mMaxSize);
    }

    /**
     * Builds an entry from the cursor's current row and does not move the cursor.
     * getColumnIndexOrThrow throws IllegalArgumentException when a column is missing.
     */
    private DownloadEntry getDownloadEntry(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        final int statusColumn = cursor
                .getColumnIndexOrThrow("status");

        DownloadEntry tEntry = new DownloadEntry(
                cursor.getInt(cursor
                        .getColumnIndexOrThrow("_id")),
                cursor.getString(cursor
                        .getColumnIndexOrThrow("url")),
                cursor.getString(cursor
                        .getColumnIndexOrThrow("url_md")),
                cursor.getString(cursor
                        .getColumnIndexOrThrow("track_title")),
                cursor
                        .getString(cursor
                                .getColumnIndexOrThrow("artist")),
                cursor
                        .getString(cursor
                                .getColumnIndexOrThrow("album")),
                cursor
                        .getString(cursor
                                .getColumnIndexOrThrow("singer_img")),
                cursor
                        .getString(cursor
                                .getColumnIndexOrThrow("lyric_url")),
                cursor
                        .getString(cursor
                                .getColumnIndexOrThrow("save_path")),
                cursor
                        .getString(cursor
                                .getColumnIndexOrThrow("file_name")),
                cursor
                        .getString(cursor
                                .getColumnIndexOrThrow("save_name")),
                cursor
                        .getString(cursor
                                .getColumnIndexOrThrow("postfix")),
                cursor
                        .getLong(cursor
                                .getColumnIndexOrThrow("added_time")),
                cursor
                        .getLong(cursor
                                .getColumnIndexOrThrow("last_mod")),
                cursor
                        .getInt(cursor
                                .getColumnIndexOrThrow("visibility")),
                cursor
                        .getInt(cursor
                                .getColumnIndexOrThrow("control")),
                cursor.getInt(statusColumn), cursor.getLong(cursor
                .getColumnIndexOrThrow("total_bytes")),
                cursor
                        .getLong(cursor
                                .getColumnIndexOrThrow("current_bytes")),
                (cursor
                        .getInt(cursor
                                .getColumnIndexOrThrow("scanned")) == 1),
                cursor
                        .getLong(cursor
                                .getColumnIndexOrThrow("song_id")),
                cursor
                        .getString(cursor
                                .getColumnIndexOrThrow("bitrate")));
        // A row just read from storage has no download thread attached.
        tEntry.mHasActiveThread = false;

        {
            final int dataColumn = cursor
                    .getColumnIndexOrThrow("_data");
            // mData is the path that onScanCompleted compares with the scanned path.
            tEntry.mData = cursor.getString(dataColumn);
        }

        return tEntry;

    }

    /**
     * Clears the flag and removes the entry by equality. Null is ignored.
     */
    private void removePendingEntry(DownloadEntry entry) {
        if (entry != null) {
            entry.isPending = false;
            mPendingQueue.remove(entry);
        }
    }

    protected void addPendingEntry(DownloadEntry entry) {
        // The flag is set before the duplicate checks, so it is true even when the entry is not
        // queued.
        entry.isPending = true;
        // Duplicates are rejected by equality and also by matching mMusicId and bitrate. A
        // second bitrate of a song is queued even while another bitrate of that song is pending.
        if (!mPendingQueue.contains(entry)) {
            Iterator<DownloadEntry> iterator = mPendingQueue.iterator();
            while (iterator.hasNext()) {
                DownloadEntry temp = iterator.next();
                if (temp.mMusicId == entry.mMusicId && TextUtils.equals(temp.bitrate, entry.bitrate)) {
                    return;
                }
            }
            mPendingQueue.offer(entry);
        }
    }

    /**
     * When the map is empty, for example before the loader finishes, the newest row for this song
     * id and bitrate is read straight from the database. That entry is not added to the map. Null
     * comes back when neither source has a match.
     */
    protected DownloadEntry getDownloadEntry(long musicId, String bitrate) {
        String id = generalEntryKey(musicId, bitrate);
        DownloadEntry entry = null;

        LogUtil.d(TAG, "getDownloadEntry=========== musicId=" + musicId + ", bitrate=" + bitrate);

        if (mDownloadEntryMap == null || mDownloadEntryMap.size() == 0) {
            String[] selectionArgs = {
                    String.valueOf(musicId), bitrate,
            };
            Cursor cursor = DBHelper.getInstance(mContext, "TingMp3DB.db", 2)
                    .query(DBConfig.DownloadItemColumns.getContentUri(), null,
                            "song_id=? and bitrate=?",
                            selectionArgs,
                            "added_time DESC");

            if (cursor != null && cursor.getCount() > 0) {
                // Rows are sorted by added_time descending, so the first row is the most recently
                // added one.
                cursor.moveToFirst();
                entry = getDownloadEntry(cursor);
            }
            if (cursor != null) {
                // The cursor is closed whether or not it held any row.
                cursor.close();
            }

        } else {
            entry = mDownloadEntryMap.get(id);
        }

        return entry;
    }

    /**
     * Removes only the in-memory entry. The database row is not touched.
     */
    protected void removeDownloadEntry(long musicId, String bitrate) {
        String id = generalEntryKey(musicId, bitrate);
        mDownloadEntryMap.remove(id);
    }

    /**
     * What value of the message identifier removeDownloadInfo sends; arg1 carries the entry's _id.
     */
    private static final int MSG_REMOVE_DOWNLOAD_INFO = 101;

    /**
     * Loads every download row, newest first, into the entry map.
     */
    private class BuildListThread extends Thread {

        public BuildListThread() {
            super(TAG);
        }

        @Override
        public void run() {
            // The whole load holds the mContext lock, so chooseToStart cannot run until the map is
            // rebuilt. The thread also drops to background priority.
            synchronized (mContext) {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                LogUtil.d(TAG, "+++buildListThread run begin!!");
                // Only the thread stored in mBuildListThread may load. Any other instance throws.
                if (mBuildListThread != this) {
                    throw new IllegalStateException(
                            "++multiple BuildThreads in DownloadThreadManager");
                }
                // Clearing first drops any entry added to the map before the load.
                mDownloadEntryMap.clear();
                Cursor cursor = DBHelper.getInstance(mContext, "TingMp3DB.db",
                        2).query(DBConfig.DownloadItemColumns.getContentUri(),
                        null, null, null,
                        "added_time DESC");

                DownloadEntry entry = null;
                if (cursor != null) {

                    // On an empty cursor, moveToFirst leaves it after the last row, so the loop is
                    // skipped and the map stays empty.
                    cursor.moveToFirst();
                    boolean isAfterLast = cursor.isAfterLast();
                    LogUtil.d(TAG, "isAfterLast : " + isAfterLast);
                    LogUtil.d(TAG, "cursor.getCount() : " + cursor.getCount());
                    while (!isAfterLast) {
                        entry = getDownloadEntry(cursor);
                        if (entry != null) {
                            addToDownloadEntryMap(entry);
                        }
                        cursor.moveToNext();
                        isAfterLast = cursor.isAfterLast();
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    LogUtil.d(TAG, "+++buildListThread run end!!");
                } else {
                    LogUtil.d(TAG, "+++update thread get null cursor!!");
                }
            }
        }
    }

    /**
     * Trims old data rows in the database and clears the temp files
     * of the removed downloads.
     */
    private class TempDataCleaner extends Thread {

        @Override
        public void run() {
            ArrayList<String> file_list = trimDatabase();
            // The second argument of FileUtil.clearFiles is "temp".
            FileUtil.clearFiles(file_list, "temp");
        }

    }

}
