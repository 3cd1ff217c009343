/*
 * Tracks one streaming play at a time as a PlayAction and turns it into a play log URL.
 * beginPlayAction returns an id and starts the connect timer. The caller then reports connect end,
 * play start and stop, pauses and total time with that id, and calls with any other id are
 * ignored. endPlayAction closes the open playing span, builds the URL, caches it by id (at most
 * ten), and clears the current action; sendPlayLog later sends a cached URL and removes it. Like
 * OnlineDataLog, it is a singleton holding its context and LogHelper in static fields.
 */
package com.baidu.music.log;

import android.content.Context;

import com.baidu.music.model.Music;
import com.baidu.music.util.LogUtil;
import com.baidu.utils.TextUtil;

import java.util.HashMap;

public class StreamPlayerLog {

    private static final String TAG = "StreamPlayerLog";

    private static final int CACHE_PLAY_NUM = 10;

    /**
     * 1,200,000 ms, which is twenty minutes.
     */
    public static final long MAX_PLAY_TIME = 1200000L;

    public static final String TAG_SONG_UID = "suid";

    public static final String TAG_SONG_VERSION = "svs";

    public static final String TAG_SINGER = "singer";

    public static final String TAG_TRACK_TITLE = "title";

    public static final String TAG_PLAYED_TIME = "pt";

    public static final String TAG_TOTAL_TIME = "tt";

    public static final String TAG_SONG_IN_LIST = "list";

    /**
     * Times are wall-clock milliseconds, and durations are stored in seconds. mPlayBeginTime marks
     * the currently open playing span and is 0 once closed. mPlayStartTime records the first play
     * start and survives resumes.
     */
    static class PlayAction {
        public static final int PLAY_STATE_NULL = 0;
        public static final int PlAY_STATE_CONNECT = 1;
        public static final int PLAY_STATE_PLAY = 2;

        public int mPlayState = PLAY_STATE_NULL;
        public long mPlayBeginTime = -1;
        public long mPlayStartTime = -1;
        public long mPlayDuration = 0;

        public long mPlayConnectBeginTime = 0;
        public long mPlayConnectDuration = 0;
        public long mTotalTime = 0L;
        public String mPlaySongUid, mPlaySongVersion;

        public String mPlaySinger = "", mPlaySingerId = "";
        public boolean mIsConnectError, mIsLossless;

        public String mPlayTrackTitle = "";
        public String mPlayAlbum = "";
        public String mPlayFrom = "";
        public String mPlayFrom2 = "";
        public long mPauseTime = 0;
        private long mPlayId;
        /**
         * Shared across instances and incremented per construction, so play ids start at 1 and
         * rise by one.
         */
        private static long mPlayIdx = 0L;

        public PlayAction() {
            mPlayIdx++;
            mPlayId = mPlayIdx;
            mPlayState = PLAY_STATE_NULL;
        }

        public void beginConnect() {
            mPlayState = PlAY_STATE_CONNECT;
            mPlayConnectBeginTime = System.currentTimeMillis();
        }

        /**
         * Success moves the state to PLAY even when no connect start was recorded. The duration is
         * rounded to the nearest second: 1499 ms gives 1, and 1500 ms gives 2. If the clock has
         * not advanced, the state returns to NULL. The error flag is set only when a start time
         * exists.
         */
        public void endConnect(boolean success) {
            if (success)
                mPlayState = PLAY_STATE_PLAY;
            if (mPlayConnectBeginTime > 0) {
                long curTime = System.currentTimeMillis();
                if (curTime > mPlayConnectBeginTime) {
                    // round to the nearest second
                    mPlayConnectDuration = (curTime - mPlayConnectBeginTime + 500) / 1000;
                } else {
                    mPlayState = PLAY_STATE_NULL;
                }
                mIsConnectError = !success;
            }
        }

        /**
         * Each call opens a new span; only the first call sets the overall start time.
         */
        public void beginPlay() {
            long curTime = System.currentTimeMillis();
            mPlayBeginTime = curTime;
            if (mPlayStartTime <= 0) {
                mPlayStartTime = curTime;
            }
        }

        /**
         * Adds the span in whole seconds, truncated: 2500 ms adds 2. Setting the begin time to 0
         * closes the span, so a second call adds nothing and isSavedCurrentPlayActionLog reports
         * true.
         */
        public void endPlay() {
            if (mPlayBeginTime > 0) {
                long curTime = System.currentTimeMillis();
                long playBeginTime = mPlayBeginTime;
                if (curTime > playBeginTime) {
                    long playDuration = curTime - playBeginTime;
                    if (playDuration > 0) {
                        long tmpDuration = mPlayDuration;
                        mPlayDuration = tmpDuration + (playDuration / 1000);
                    }
                }
                mPlayBeginTime = 0;
            }
        }
    }

    static Context mContext;

    public PlayAction mCurPlayAction = null;

    private HashMap<Long, String> mPlayActionUrls;

    private static StreamPlayerLog mLogController = null;

    private StreamPlayerLog(Context c) {
        mContext = c;
        log = LogHelper.createInstance(mContext);
    }

    public static synchronized StreamPlayerLog createInstance(Context c) {
        if (mLogController == null) {
            mLogController = new StreamPlayerLog(c);
        }
        return mLogController;
    }

    static private LogHelper log;

    /**
     * True when there is no current action or its span is not open; the initial -1 and the 0 left
     * by endPlay both count as not open.
     */
    public boolean isSavedCurrentPlayActionLog() {
        if (mCurPlayAction != null) {
            long beginTime = mCurPlayAction.mPlayBeginTime;
            return beginTime <= 0;
        }
        return true;
    }

    /**
     * A null song returns -1 and leaves the current action untouched. Otherwise the new action
     * replaces any current one without logging it. Version, origin and lossless fields keep their
     * defaults.
     */
    public long beginPlayAction(Music song) {
        long playId = -1;
        if (song == null) {
            return playId;
        }
        PlayAction playAction = new PlayAction();
        playAction.mPlaySongUid = song.mId;
        playAction.mPlaySinger = song.mArtist;
        playAction.mPlaySingerId = song.mArtistId;
        playAction.mPlayAlbum = song.mAlbumTitle;
        playAction.mPlayTrackTitle = song.mTitle;
        mCurPlayAction = playAction;
        beginPlayConnect(playAction.mPlayId);
        playId = playAction.mPlayId;
        return playId;
    }

    /**
     * Runs only when the id is current, the cache has room and the id is not already cached. The
     * span is closed before the parameters are read, so the last stretch of playing counts. If the
     * parameters are empty, it returns with the action still current.
     */
    public void endPlayAction(long actionId) {

        if ((mCurPlayAction != null) && actionId == mCurPlayAction.mPlayId) {
            if (null == mPlayActionUrls) {
                mPlayActionUrls = new HashMap<Long, String>();
            }
            if (mPlayActionUrls.size() < CACHE_PLAY_NUM //会不会出现多次保存相同的id
                        && ! mPlayActionUrls.containsKey(actionId)) {
                endPlay(actionId);
                String params = getPlayParams(mCurPlayAction);
                if (TextUtil.isEmpty(params))
                    return;
                String commParam = log.getCommonUrl();
                String url = commParam + params;
                mPlayActionUrls.put(actionId, url);
                mCurPlayAction = null;
            }
        }
    }

    public void beginPlayConnect(long actionId) {
        if ((mCurPlayAction != null) && actionId == mCurPlayAction.mPlayId) {
            mCurPlayAction.beginConnect();
        }
    }

    public void endPlayConnect(long actionId, boolean success) {
        if ((mCurPlayAction != null) && actionId == mCurPlayAction.mPlayId) {
            mCurPlayAction.endConnect(success);
        }
    }

    public void beginPlay(long actionId) {
        if ((mCurPlayAction != null) && actionId == mCurPlayAction.mPlayId) {
            mCurPlayAction.beginPlay();
        }
    }

    public void endPlay(long actionId) {
        if ((mCurPlayAction != null) && actionId == mCurPlayAction.mPlayId) {
            mCurPlayAction.endPlay();
        }
    }

    /**
     * Accumulates pause time in milliseconds; non-positive values are ignored. getPlayParams
     * subtracts it in whole seconds.
     */
    public void addPauseTime(long actionId, long time) {
        if ((mCurPlayAction != null) && actionId == mCurPlayAction.mPlayId
                && time > 0) {
            LogUtil.d(TAG,"in pause time = "+time+" playId = "+actionId);
            mCurPlayAction.mPauseTime += time;
        }
    }

    /**
     * Replaces the total rather than adding to it; non-positive values are ignored.
     */
    public void addTotalTime(long actionId, long time) {
        if ((mCurPlayAction != null) && actionId == mCurPlayAction.mPlayId
                && time > 0) {
            mCurPlayAction.mTotalTime = time;
        }

    }

    /**
     * Sends only the URL cached for this id, then removes it, which frees one of the ten cache
     * slots.
     */
    public void sendPlayLog(long actionId) {
        if (null == mPlayActionUrls || mPlayActionUrls.size() == 0) {
            return;
        }
        String url = mPlayActionUrls.get(actionId);
        LogUtil.d(TAG, "++++sendPlayLog, playId " + actionId + " url;" + url);
        if (TextUtil.isEmpty(url)) {
            return;
        }
        log.sendLog(url, "play");
        mPlayActionUrls.remove(actionId);
    }

    /**
     * Played time is the summed seconds minus pause seconds: 120 s played with 30500 ms paused
     * gives 120 - 30 = 90. Success means no connect error was recorded. The fields are joined with
     * "&" in the fixed order below, starting with action code 1.
     */
    private String getPlayParams(PlayAction playAction) {
        String url = "";
        if (null == playAction) {
            return url;
        }

        String action = log.getAction(1);
        String suid = log.getSongUid(playAction.mPlaySongUid);
        String songversion = log.getSongVersion(playAction.mPlaySongVersion);
        String singer = log.getSinger(playAction.mPlaySinger);
        String singerId = log.getSingerId(playAction.mPlaySingerId);
        String title = log.getTrackTitle(playAction.mPlayTrackTitle);
        String album = log.getAlbum(playAction.mPlayAlbum);
        String success = log.getSuccess(!(playAction.mIsConnectError));
        String totaltime = log.getTotalTime(playAction.mTotalTime);
        String isLossless = log.isLossless(playAction.mIsLossless);
        String factory = log.getFactory();
        String sdkversion = log.getSdkVersion();
        String contime = log.getConnectTime(playAction.mPlayConnectDuration);
        String bt = log.getBeginTime(playAction.mPlayStartTime);
        String pt = log.getPlayTime((playAction.mPlayDuration - playAction.mPauseTime/1000));

        String from = log.getFrom(playAction.mPlayFrom);
        String from2 = log.getFrom2(playAction.mPlayFrom2);

        StringBuilder builder = new StringBuilder("");
        builder.append("&");
        builder.append(action);
        builder.append("&");
        builder.append(suid);
        builder.append("&");
        builder.append(songversion);
        builder.append("&");
        builder.append(singer);
        builder.append("&");
        builder.append(singerId);
        builder.append("&");
        builder.append(title);
        builder.append("&");
        builder.append(album);
        builder.append("&");
        builder.append(success);
        builder.append("&");
        builder.append(contime);
        builder.append("&");
        builder.append(bt);
        builder.append("&");
        builder.append(pt);
        builder.append("&");
        builder.append(from);
        builder.append("&");
        builder.append(from2);
        builder.append("&");
        builder.append(totaltime);
        builder.append("&");
        builder.append(isLossless);
        builder.append("&");
        builder.append(factory);
        builder.append("&");
        builder.append(sdkversion);

        return builder.toString();
    }
}
