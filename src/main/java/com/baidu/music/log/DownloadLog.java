/*
 * Builds one download-statistics record per song and hands it to LogHelper for sending.
 * beginDlAction opens a DownloadAction keyed by song id, and beginDlConnect and endDlConnect time
 * the server connection. endDlAction computes the total duration and turns the action into a query
 * string prefixed by LogHelper's common url, and sendDlLog sends and forgets that string. The two
 * maps hold in-progress actions and finished-but-unsent urls; both belong to the one shared
 * instance and are plain HashMaps with no locking.
 */
package com.baidu.music.log;

import android.content.Context;

import com.baidu.music.model.DownloadEntry;
import com.baidu.music.util.LogUtil;
import com.baidu.utils.TextUtil;

import java.util.HashMap;

public class DownloadLog {

	/**
	 * Static like mContext and set by the constructor, so it is built from the context of the
	 * first createInstance call.
	 */
	private static LogHelper log;
	static Context mContext;
	private static final String TAG = "DownloadLog";
	private static DownloadLog mLogController;

	boolean mIsBuildingCache;

	public static final String TAG_TRACK_TITLE = "title";
	public static final String TAG_SONG_UID = "suid";
	public static final String TAG_SONG_VERSION = "svs";
	public static final String TAG_ALBUM = "album";
	public static final String TAG_SINGER = "singer";
	public static final String TAG_SONG_FROM = "from";
	public static final String TAG_SONG_FROM2 = "from2";
	public static final String TAG_BEGIN_TIME = "st"; // 超链开始时间(下载开始)
	public static final String TAG_CONNECT_TIME = "ct"; // 连接时长

	public static final long MAX_CONNECT_TIME = 30 * 1000;
	public static final String PARAM_SEP = "&";

	public long mDownLoadConnectBegin = 0;
	public long mDownLoadConnectDuration = 0;
	public long mDownloadCostTime = 0;

	/**
	 * Actions still being timed, keyed by song uid; an entry leaves only when endDlAction builds
	 * its url.
	 */
	private HashMap<Long, DownloadAction> mDownloadActions = new HashMap<Long, DownloadLog.DownloadAction>();
	/**
	 * Finished urls waiting for sendDlLog; endDlAction stops adding once CACHE_DL_NUM are waiting.
	 */
	private HashMap<Long, String> mDlActionUrls = new HashMap<Long, String>();

	private static final int CACHE_DL_NUM = 10;

	/**
	 * Per-download state that moves NULL to CONNECT on beginConnect, CONNECT to DL on a successful
	 * endConnect, and DL to DL_DONE on a successful endDlAction; a failed or never-started connect
	 * drops it back to NULL.
	 */
	static class DownloadAction {
		private static final int DL_STATE_NULL = 0;
		private static final int DL_STATE_CONNECT = 1;
		private static final int DL_STATE_DL = 2;
		private static final int DL_STATE_DL_DONE = 3;

		public int mDlState = DL_STATE_NULL;
		public long mDlDuration;// 用户主动发起下载，直到下载结束的总时间（秒）
		public boolean mDlSuccess = true;
		public long mBeginDlTime; // 下载开始时间
		public long mDlBeginTime = -1;// 超链开始时间/后台连接时间
		public long mDlConnectBegin = 0; // 超链开始时间/后台连接时间
		public long mDlConnectDuration = 0;
		public long mDlSongUid = 0;
		public String mDlSinger = "";
		public String mDlTrackTitle = "";
		public String mDlAlbum = "";
		public String mDlSongVersion;

		public String mDlFrom = "";
		public String mDlFrom2 = "";

		public DownloadAction() {
			mDlState = DL_STATE_NULL;
		}

		public void beginConnect() {
			long curT = System.currentTimeMillis();
			mDlState = DL_STATE_CONNECT;
			mDlConnectBegin = curT;
			mDlBeginTime = curT;
		}

		/**
		 * On success the connect time is kept in whole seconds by integer division, e.g. 2700 ms
		 * becomes 2, and mDlBeginTime moves to the moment the connection finished. A success
		 * without a prior beginConnect zeroes the begin time, while a clock that has not advanced
		 * leaves it at the connect start. Failure always zeroes it.
		 */
		public void endConnect(boolean success) {
			long curT = System.currentTimeMillis();
			if (success) {
				mDlState = DL_STATE_DL;
				if (mDlConnectBegin <= 0) {
					mDlState = DL_STATE_NULL;
					mDlBeginTime = 0;
				} else if (curT > mDlConnectBegin) {
					mDlConnectDuration = curT - mDlConnectBegin;
					mDlConnectDuration /= 1000;
					mDlBeginTime = curT;
				} else {
					mDlState = DL_STATE_NULL;
				}
			} else {
				mDlState = DL_STATE_NULL;
				mDlBeginTime = 0;
			}
		}

		/**
		 * Only records the outcome: a failed download in DL state stays in DL, and the debug lines
		 * just report the state.
		 */
		public void endDlAction(boolean success) {
			mDlSuccess = success;
			if (mDlState == DL_STATE_DL) {
				LogUtil.d(TAG, "+++endDlAction,DL_STATE_DL");
				if (success) {
					mDlState = DL_STATE_DL_DONE;
				}
			} else if (mDlState == DL_STATE_CONNECT) {
				LogUtil.d(TAG, "+++endDlAction,DL_STATE_CONNECT");
			} else {
				LogUtil.d(TAG, "+++endDlAction,DL_STATE_NULL");
			}
		}

	}

	/**
	 * Synchronized lazy singleton; the context of the first call is the one kept.
	 */
	public synchronized static DownloadLog createInstance(Context ctx) {
		if (mLogController == null) {
			mLogController = new DownloadLog(ctx);
		}
		return mLogController;
	}

	private DownloadLog(Context ctx) {
		mContext = ctx;
		log = LogHelper.createInstance(mContext);
	}

	/**
	 * Call when a item begin to download
	 * 
	 * note: Must called single thread, cant be concurrence. return this
	 * entry's id
	 */
	public long beginDlAction(DownloadEntry entry) {
		// Returns -1 for null, otherwise the song uid, which every later call uses as the id; a
		// second download of the same uid replaces the first action.
		if (entry == null) {
			return -1;
		}

		DownloadAction action = new DownloadAction();
		action.mDlSongUid = entry.getMusicId();
		action.mDlSongVersion = entry.getMusicVersion();
		action.mDlSinger = entry.getArtist();
		action.mDlAlbum = entry.getAlbum();
		action.mDlTrackTitle = entry.getTrackTitle();

		// Start of the whole download, measured separately from the connect timestamps.
		action.mBeginDlTime = System.currentTimeMillis();
		mDownloadActions.put(action.mDlSongUid, action);
		return action.mDlSongUid;
	}

	/**
	 * Call when a item is end download, call this before sendDlLog
	 * 
	 * @param entryId
	 */
	public void endDlAction(long entryId, boolean success) {
		DownloadAction action = mDownloadActions.get(entryId);
		if (action != null) {
			action.endDlAction(success);

			if (mDlActionUrls == null) {
				mDlActionUrls = new HashMap<Long, String>();
			}

			// With 10 urls already waiting, no url is built and the action stays in the map, so a
			// later endDlAction with the same id can still produce the url once sendDlLog frees a
			// slot.
			if (mDlActionUrls.size() < CACHE_DL_NUM) {
				// build a dl action url
				action.mDlDuration = System.currentTimeMillis()
						- action.mBeginDlTime;
				// Milliseconds to whole seconds, e.g. 65400 ms gives 65.
				action.mDlDuration /= 1000;
				String url = getDlParams(action);
				if (!TextUtil.isEmpty(url)) {
					String h = log.getCommonUrl();
					mDlActionUrls.put(entryId, h + url);
					// Removing the action here means later connect calls for this id find nothing.
					mDownloadActions.remove(entryId);
				}
			}
		}
	}

	/**
	 * Call when a item start connect server to download, only once, eg: from
	 * breakpoint to continue download
	 * 
	 * @param entryId
	 */
	public void beginDlConnect(long entryId) {
		DownloadAction action = mDownloadActions.get(entryId);
		if (action != null) {
			action.beginConnect();
		}
	}

	/**
	 * Call when end to connect.
	 * 
	 * @param entryId
	 * @param success
	 *            : true for success connect, false for fail to connect
	 */
	public void endDlConnect(long entryId, boolean success) {
		DownloadAction action = mDownloadActions.get(entryId);
		if (action != null) {
			action.endConnect(success);
		}
	}

	/**
	 * send dl log, this interface should called after endDlAction, otherwise,
	 * may have no response
	 * 
	 * @param entryid
	 */
	public void sendDlLog(long entryid) {
		// Sending removes the url first, so a second call for the same id, or a call for an id
		// that never finished, does nothing.
		String url = mDlActionUrls.get(entryid);
		if (!TextUtil.isEmpty(url)) {
			mDlActionUrls.remove(entryid);
			LogUtil.d(TAG, "++++sendDlLog, songId;" + entryid + " url = " + url);
			log.sendLog(url, "download");
		}
	}

	private String getDlParams(DownloadAction action) {
		if (action == null) {
			return "";
		}

		// Each field is preceded by "&", so the result always starts with a separator and can be
		// appended directly to the common url; the action code 2 and the lossless flag are fixed.
		String s = PARAM_SEP + log.getAction(2)
				+ PARAM_SEP
				+ log.getSongUid(Long.toString(action.mDlSongUid))
				+ PARAM_SEP + log.getSongVersion(action.mDlSongVersion)
				+ PARAM_SEP + log.getSinger(action.mDlSinger) + PARAM_SEP
				+ log.getTrackTitle(action.mDlTrackTitle) + PARAM_SEP
				+ log.getAlbum(action.mDlAlbum) + PARAM_SEP
				+ log.getDuration(action.mDlDuration) + PARAM_SEP
				+ log.getSuccess(action.mDlSuccess) + PARAM_SEP
				+ log.getFrom(action.mDlFrom) + PARAM_SEP
				+ log.getFrom2(action.mDlFrom2) + PARAM_SEP
				+ log.getConnectTime(action.mDlConnectDuration) + PARAM_SEP
				+ log.getBeginTime(action.mDlBeginTime) + PARAM_SEP
				+ log.isLossless(false) + PARAM_SEP + log.getFactory()
				+ PARAM_SEP + log.getSdkVersion();

		return s;
	}

}
