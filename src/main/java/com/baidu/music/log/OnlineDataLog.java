/*
 * Builds query-string log URLs for online events (install, app start, search, favorite and
 * unfavorite, behaviour, ad events and lyric downloads) and hands each one to the shared
 * LogHelper. Most senders check connectivity through NetworkUtil: when connected the URL is sent
 * at once with a short tag, otherwise writeUrltoDb stores it under a numeric type code. The
 * singleton from createInstance keeps its context and helper in static fields, so it must be
 * created before any sender runs. Lyric tracking runs through a LyricAction state machine keyed by
 * id, and finished lyric URLs are cached in a map capped at ten entries.
 */
package com.baidu.music.log;

import android.content.Context;

import com.baidu.music.util.LogUtil;
import com.baidu.music.util.NetworkUtil;
import com.baidu.utils.TextUtil;

import java.util.HashMap;

public class OnlineDataLog {

    private static final String TAG = "OnlineDataLog";

    private static final String KEY = "baiduting";

    /**
     * Upper bound on cached lyric URLs; once the map holds ten, endLyricAction neither caches a
     * URL nor clears the current action.
     */
    private static final int CACHE_LYRIC_NUM = 10;

    public static final String TAG_SEARCH_RESULT = "hasresult";

    static class SearchAction{
        public static final String TAG_SEARCH = "skey";
    }

    static class FavoriteAction {
        public static final String TAG_SINGID = "singid";
    }

    /**
     * States advance NULL(0) to CONNECT(1) in beginConnect, to DL(2) on a successful endConnect,
     * and to DL_DONE(3) on a successful endLyricAction; a failed connect or a clock that has not
     * moved drops back to NULL.
     */
    static class LyricAction {
        private static final int LYRIC_STATE_NULL = 0;
        private static final int LYRIC_STATE_CONNECT = 1;
        private static final int LYRIC_STATE_DL = 2;
        private static final int LYRIC_STATE_DL_DONE = 3;

        public int mLyricState = 0;
        public long mLyricBeginTime = -1;
        public long mLyricConnectBegin = 0;
        public long mLyricConnectDuration = 0;
        public long mLyricSongUid = 0;
        public String mLyricSongVersion;
        public String mLyricSinger = "";
        public String mLyricTrackTitle = "";
        public String mLyricAlbum = "";
        public String mLyricFrom = "";
        public String mLyricFrom2 = "";
        private long mLyricId;

        /**
         * Shared by every LyricAction and incremented in the constructor, so ids start at 1 and
         * each new action gets the next one.
         */
        private static long mLyricIdx = 0L;

        public LyricAction() {
            mLyricIdx++;
            mLyricId = mLyricIdx;
            mLyricState = LYRIC_STATE_NULL;
        }

        /**
         * Both times take the same instant; endConnect later moves mLyricBeginTime to the end of
         * the connect phase.
         */
        public void beginConnect() {
            long curTIme = System.currentTimeMillis();
            mLyricState = LYRIC_STATE_CONNECT;
            mLyricConnectBegin = curTIme;
            mLyricBeginTime = curTIme;
        }

        /**
         * On success with a recorded start, the duration is whole seconds, truncated: 2999 ms
         * gives 2. The begin time then moves to now, so the logged begin time marks the download
         * start. Without a recorded start the state goes back to NULL and the begin time to 0. If
         * the clock has not advanced, the state goes back to NULL but the begin time is kept.
         */
        public void endConnect(boolean success) {
            long curTIme = System.currentTimeMillis();
            if (success) {
                mLyricState = LYRIC_STATE_DL;
                if(mLyricConnectBegin <= 0){
                    mLyricState = LYRIC_STATE_NULL;
                    mLyricBeginTime = 0;
                }else if (curTIme > mLyricConnectBegin) {
                    mLyricConnectDuration = (curTIme - mLyricConnectBegin)/1000;
                    mLyricBeginTime = curTIme;
                } else {
                    mLyricState = LYRIC_STATE_NULL;
                }
            } else {
                mLyricState = LYRIC_STATE_NULL;
                mLyricBeginTime = 0;
            }
        }

        /**
         * Only a successful end while in DL reaches DL_DONE; every other case is just logged and
         * leaves the state as it was.
         */
        public void endLyricAction(boolean success) {
            if (mLyricState == LYRIC_STATE_DL) {
                LogUtil.d(TAG, "+++endLyricAction,LYRIC_STATE_DL");
                if (success) {
                    mLyricState = LYRIC_STATE_DL_DONE;
                }
            } else if (mLyricState == LYRIC_STATE_CONNECT) {
                LogUtil.d(TAG, "+++endLyricAction,LYRIC_STATE_CONNECT");
            } else {
                LogUtil.d(TAG, "+++endLyricAction,Lyric_STATE_NULL");
            }
        }
    }

    /**
     * Static, so it is shared by all callers and set again whenever the constructor runs.
     */
    static Context mContext;

    private LyricAction mCurLyricAction = null;

    private static OnlineDataLog mLogController = null;

    private OnlineDataLog(Context c) {
        mContext = c;
        log = LogHelper.createInstance(mContext);
    }

    /**
     * Lazy singleton guarded by the class lock; only the first caller's context is kept, and later
     * contexts are ignored.
     */
    public static synchronized OnlineDataLog createInstance(Context c) {
        if (mLogController == null) {
            mLogController = new OnlineDataLog(c);
        }
        return mLogController;
    }

    /**
     * Assigned only in the constructor, so every sender depends on createInstance having run;
     * otherwise calls on it throw NullPointerException.
     */
    private static LogHelper log;

    boolean mIsBuildingCache;

    /**
     * Maps a lyric action id to its complete log URL; created lazily by endLyricAction.
     */
    private HashMap<Long, String> mLyricActionUrls;

    /**
     * Reports install once: isFirstLauch gates the event, and setFirstLaunch runs whether the URL
     * was sent or stored for later.
     */
    public void sendFirstLaunch() {
        String url = null;
        if (log.isFirstLauch()) {
            url = log.getCommonUrl() + "&action=install";
            if (NetworkUtil.isNetworkConnected(mContext))
                log.sendLog(url, "install");
            else
                log.writeUrltoDb(10, url);
            log.setFirstLaunch();
        }
    }

    /**
     * Joins the common URL, the start parameters and the start action; unlike the other senders it
     * calls sendLog without checking connectivity.
     */
    public void sendStartLog() {
        String commParam = log.getCommonUrl();
        String startParam = getStartParams();
        String action = "&action=start";
        String url = commParam + startParam + action;
        log.sendLog(url, "start");
    }

    /**
     * The key goes through getKeyAndValue under "skey"; code 8 is used both for the action
     * parameter and as the offline storage type.
     */
    public void sendSearchActionLog(String searchKey) {
        String url = log.getCommonUrl() + "&" + LogHelper.getKeyAndValue(SearchAction.TAG_SEARCH, searchKey) + "&"
                + log.getAction(8);

        if (NetworkUtil.isNetworkConnected(mContext))
            log.sendLog(url, "search");
        else
            log.writeUrltoDb(8, url);
    }

    /**
     * Same pattern as search, with code 5 for the action and the storage type, and the sent tag
     * "af".
     */
    public void sendFavoriteActionLog(String singid) {
        String url = log.getCommonUrl() + "&" + LogHelper.getKeyAndValue(FavoriteAction.TAG_SINGID, singid) + "&"
                + log.getAction(5);
        if (NetworkUtil.isNetworkConnected(mContext))
            log.sendLog(url, "af");
        else
            log.writeUrltoDb(5, url);
    }
    
    /**
     * Starts from getBehaviourUrl instead of the common URL; code 12 serves as both the action and
     * the storage type.
     */
    public void sendBehaviourLog() {
        String url = log.getBehaviourUrl() + "&"
                + log.getAction(12);
        if (NetworkUtil.isNetworkConnected(mContext))
            log.sendLog(url, "behaviour");
        else
            log.writeUrltoDb(12, url);
    }

    /**
     * Mirror of sendFavoriteActionLog with code 6 and the tag "cf".
     */
    public void sendUnfavoriteActionLog(String singid) {

        String url = log.getCommonUrl() + "&" + LogHelper.getKeyAndValue(FavoriteAction.TAG_SINGID, singid) + "&"
                + log.getAction(6);

        if (NetworkUtil.isNetworkConnected(mContext))
            log.sendLog(url, "cf");
        else
            log.writeUrltoDb(6, url);
    }

    /**
     * Pieces are joined with "&" in a fixed order: action 0, system version, carrier, network
     * state, market channel and first-launch flag. Each piece is used exactly as LogHelper returns
     * it.
     */
    private String getStartParams() {
        String url = null;

        String systemVision = log.getSystemVersion();
        String carrior = log.getCarrior();
        String networkState = log.getNetworkState();
        String channel = log.getMarketChannel();

        String firstLaunch = log.getFirstLauncher();

        url = "&" + log.getAction(0) + "&" + systemVision + "&" + carrior + "&" + networkState
                + "&" + channel + "&" + firstLaunch;

        return url;
    }

    /**
     * Ignored unless the id matches the current action. The action is closed first so its final
     * state is what gets logged. When the cache has room, the URL is stored under the id and the
     * current action cleared. If the cache is full or the parameters come back empty, the action
     * stays current.
     */
    public void endLyricAction(long id, boolean success) {
        if ((mCurLyricAction != null) && id == mCurLyricAction.mLyricId) {
            mCurLyricAction.endLyricAction(success);
            if (null == mLyricActionUrls) {
                mLyricActionUrls = new HashMap<Long, String>();
            }
            if (mLyricActionUrls.size() < CACHE_LYRIC_NUM) {
                String params = getLyricParams(mCurLyricAction);
                if (TextUtil.isEmpty(params))
                    return;
                String commParam = log.getCommonUrl();
                String url = commParam + params;
                mLyricActionUrls.put(id, url);
                mCurLyricAction = null;
            }
        }
    }

    /**
     * Returns an empty string for a null action, which the caller treats as nothing to cache.
     * Otherwise it builds action code 3 followed by the song, connect and origin fields, each
     * joined with "&". The numeric song uid is turned into a string first.
     */
    private String getLyricParams(LyricAction lyricAction) {
        String url = "";
        if (null == lyricAction) {
            return url;
        }

        String action = "&" + log.getAction(3);
        String suid = log.getSongUid(Long.toString(lyricAction.mLyricSongUid));
        String songversion = log.getSongVersion(lyricAction.mLyricSongVersion);
        String singer = log.getSinger(lyricAction.mLyricSinger);
        String title = log.getTrackTitle(lyricAction.mLyricTrackTitle);
        String album = log.getAlbum(lyricAction.mLyricAlbum);
        // Success is reported as true only when the download reached DL_DONE.
        String success = log.getSuccess(lyricAction.mLyricState == LyricAction.LYRIC_STATE_DL_DONE);
        String contime = log.getConnectTime(lyricAction.mLyricConnectDuration);
        String from = log.getFrom(lyricAction.mLyricFrom);
        String from2 = log.getFrom2(lyricAction.mLyricFrom2);
        String bt = log.getBeginTime(lyricAction.mLyricBeginTime);

        url = action + "&" + suid + "&" + songversion + "&" + singer + "&" + title + "&" + album + "&" + success + "&"
                + contime + "&" + from + "&" + from2 + "&" + bt;
        return url;
    }

    /**
     * Starts connect timing only for the action whose id matches; other ids are dropped.
     */
    public void beginLyricConnect(long id) {
        if ((mCurLyricAction != null) && id == mCurLyricAction.mLyricId) {
            mCurLyricAction.beginConnect();
        }

    }

    /**
     * Same id check; the outcome decides whether the action moves to DL or back to NULL.
     */
    public void endLyricConnect(long id, boolean success) {
        if ((mCurLyricAction != null) && id == mCurLyricAction.mLyricId) {
            mCurLyricAction.endConnect(success);
        }

    }

    /**
     * Ad tactic event: ad common URL, s2l and network values, then the type. Offline storage uses
     * type 13. resetAdvDatas runs after either path.
     */
    public void sendAdTactics() {
        StringBuilder builder = new StringBuilder();
        builder.append(log.getAdCommonUrl());
        builder.append("&");
        builder.append(log.getAdS2L());
        builder.append("&");
        builder.append(log.getAdNet());
        builder.append("&type=loadtactic");
        LogUtil.i(TAG, "sendAdTactics:" + builder.toString());
        if (NetworkUtil.isNetworkConnected(mContext))
            log.sendLog(builder.toString(), "loadtactic");
        else {
            log.writeUrltoDb(13, builder
                    .toString());
        }
        log.resetAdvDatas();
    }

    /**
     * Same shape as sendAdTactics but with type loadmatieral and storage type 14; it also resets
     * the ad data afterwards.
     */
    public void sendAdMatieral() {
        StringBuilder builder = new StringBuilder();
        builder.append(log.getAdCommonUrl());
        builder.append("&");
        builder.append(log.getAdS2L());
        builder.append("&");
        builder.append(log.getAdNet());
        builder.append("&type=loadmatieral");
        LogUtil.i(TAG, "sendAdMatieral:" + builder.toString());
        if (NetworkUtil.isNetworkConnected(mContext))
            log.sendLog(builder.toString(), "loadmatieral");
        else {
            log.writeUrltoDb(14,
                    builder.toString());
        }
        log.resetAdvDatas();
    }

    /**
     * Carries only the creative id and type; storage type 15. Unlike the tactic, material, end and
     * picture events, it does not call resetAdvDatas.
     */
    public void sendAdPlayStart(String com_id) {
        StringBuilder builder = new StringBuilder();
        builder.append(log.getAdCommonUrl());
        builder.append("&");
        builder.append(LogHelper.getKeyAndValue("com_id", com_id));
        builder.append("&type=playstart");

        if (NetworkUtil.isNetworkConnected(mContext))
            log.sendLog(builder.toString(), "playstart");
        else {
            log.writeUrltoDb(15,
                    builder.toString());
        }
        LogUtil.i(TAG, "sendAdPlayStart:" + builder.toString());
    }

    /**
     * Same as sendAdPlayStart with type play100ms and storage type 16; no reset.
     */
    public void sendAdPlay100ms(String com_id) {
        StringBuilder builder = new StringBuilder();
        builder.append(log.getAdCommonUrl());
        builder.append("&");
        builder.append(LogHelper.getKeyAndValue("com_id", com_id));
        builder.append("&type=play100ms");

        if (NetworkUtil.isNetworkConnected(mContext))
            log.sendLog(builder.toString(), "play100ms");
        else {
            log.writeUrltoDb(16,
                    builder.toString());
        }
        LogUtil.i(TAG, "sendAdPlay100ms:" + builder.toString());
    }

    /**
     * Adds the buffer count and l2p values before the creative id; storage type 17. It resets the
     * ad data after sending or storing.
     */
    public void sendAdPlayEnd(String com_id) {
        StringBuilder builder = new StringBuilder();
        builder.append(log.getAdCommonUrl());
        builder.append("&");
        builder.append(log.getAdBuffct());
        builder.append("&");
        builder.append(log.getAdL2P());
        builder.append("&");
        builder.append(LogHelper.getKeyAndValue("com_id", com_id));
        builder.append("&type=playend");

        if (NetworkUtil.isNetworkConnected(mContext))
            log.sendLog(builder.toString(), "playend");
        else {
            log.writeUrltoDb(17,
                    builder.toString());
        }

        log.resetAdvDatas();
        LogUtil.i(TAG, "sendAdPlayEnd:" + builder.toString());
    }

    /**
     * commonParam is inserted as is, not passed through getKeyAndValue like pic2load and com_id;
     * storage type 18. It resets the ad data afterwards.
     */
    public void sendAdPic(String pic2load, String com_id, String commonParam) {
        StringBuilder builder = new StringBuilder();
        builder.append(log.getAdCommonUrl());
        builder.append("&");
        builder.append(commonParam);
        builder.append("&");
        builder.append(LogHelper.getKeyAndValue("pic2load", pic2load));
        builder.append("&");
        builder.append(LogHelper.getKeyAndValue("com_id", com_id));
        builder.append("&type=loadpic");

        if (NetworkUtil.isNetworkConnected(mContext))
            log.sendLog(builder.toString(), "loadpic");
        else {
            log.writeUrltoDb(18,
                    builder.toString());
        }
        log.resetAdvDatas();
        LogUtil.i(TAG, "sendAdPic:" + builder.toString());
    }

}
