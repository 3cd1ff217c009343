/*
 * Plays songs by id and bitrate through an OnlinePlayer, keeps a playlist with a current index,
 * and reports each play session to a StreamPlayerLog. Public calls such as start, pause, stop,
 * playNext and playPrevious only record the requested state and post a message. A main-looper
 * Handler then runs the matching *Imp method against the player, in the order the messages were
 * posted. OnlinePlayer reports back through private adapter listeners, which update logging and
 * cache state and then forward to the client listeners set through the setters. A connectivity
 * receiver registered in the constructor may restart a download service until release()
 * unregisters it.
 */
package com.baidu.music.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.music.Config;
import com.baidu.music.log.StreamPlayerLog;
import com.baidu.music.model.Music;
import com.baidu.music.onlinedata.PlayinglistManager;
import com.baidu.music.util.LogUtil;
import com.baidu.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线音频播放器
 */
public class StreamPlayer {

    /**
     * These interfaces serve two roles: OnlinePlayer reports to the private adapter fields of
     * these types, and clients register their own through the setters below, which the adapters
     * forward to.
     */
    public interface OnPreparedListener {
        public void onPrepared();
    }

    public interface OnBlockListener {
        public void onBlocked();

        public void onBlockCleared();
    }

    public interface OnCompletionListener {
        public void onCompletion();
    }

    public interface OnSeekCompleteListener {
        public void onSeekComplete();
    }

    public interface OnBufferingUpdateListener {

        public void onBufferingEnd();

        public void onBufferingUpdate(int percent);
    }

    public interface OnErrorListener {
        public boolean onError(int extra);
    }

    public interface OnStartPlayListener {
        public void onStartPlay(Music music);
    }

    /**
     * 用于展示连接的监听器，获取此链接是否可用，解耦使用连接的对象和对连接的处理 使用连接的对象，只需知道是否可用即可
     */
    public interface OnShowLinkListener {
        public void onIsShowLink(boolean isShowLink, String showlink);

        /** 获取到展示连接的异步操作 */
        public void onGetShowLink(String showlink, String sourcelink);
    }

    public interface OnPlayStateChangedListener {
        public void onPlayStateChanged();
    }

    public interface OnPlayInfoChangedListener {
        public void onPlayInfoChanged(Music music);
    }

    private static final String TAG = "StreamPlayer";

    /**
     * What values mHandler receives; it dispatches each one to playPreviousImp or playNextImp.
     */
    private final static int MSG_PLAY_PREVIOUS = 1;

    private final static int MSG_PLAY_NEXT = 2;

    /**
     * Modes for the connectivity receiver: any network, Wi-Fi only, non-Wi-Fi only, or never. Any
     * other value set through setAutoResumeDownload makes the receiver do nothing.
     */
    public static int AUTO_RESUME_DOWNLOAD = 1;

    public static int AUTO_RESUME_DOWNLOAD_WIFI = 2;

    public static int AUTO_RESUME_DOWNLOAD_NETWORK = 3;

    public static int AUTO_RESUME_DOWNLOAD_NONE = 4;

    private int isResumeDownloadType = AUTO_RESUME_DOWNLOAD;

    private static StreamPlayer mInstance;

    /**
     * Creates the shared instance on the first call; later calls return that same instance and
     * ignore their context argument.
     */
    public static StreamPlayer getInstance(Context context) {
        if (mInstance == null)
            mInstance = new StreamPlayer(context);
        return mInstance;
    }

    // 播放器状态：初始、正在播放、pause、已请求停止
    final static int PLAYER_STATE_STOP = 0;

    final static int PLAYER_STATE_PLAYING = 1;

    final static int PLAYER_STATE_PAUSE = 2;

    final static int PLAYER_STATE_STOPPED = 3;

    /**
     * Holds the requested state, set as soon as a public method is called, before the handler has
     * acted on the player. stopImp resets it from STOPPED back to STOP once the queued stop runs.
     */
    int mPlayerState = PLAYER_STATE_STOP;

    /**
     * Codes handled by mHandler. MSG_INIT is accepted but does nothing.
     */
    private static final int MSG_STOP_PLAY = 10;
    private static final int MSG_INIT = 11;
    private static final int MSG_PLAY = 12;
    private static final int MSG_PAUSE = 13;

    private Context mContext;

    /**
     * Set by prepare and zeroed by resetState. getMusicId() does not read it; it asks the player
     * instead.
     */
    long mMusicId;

    private String mBitrate;

    private OnlinePlayer mMediaPlayer;

    /**
     * Shared playlist. addPlayList and setPlayList lock on this object and change its contents
     * without replacing it, so the lock object never changes.
     */
    public List<Music> mCurrentList;

    /**
     * A numeric bitrate at or above this value makes prepare set mIsHD.
     */
    private static final int HD_BITRATE = 192;

    /**
     * Read when playback starts to decide whether the best play quality is recorded. A "flac"
     * prepare leaves the value from the previous prepare in place.
     */
    private boolean mIsHD;

    OnPreparedListener mPreparedListener;

    OnCompletionListener mCompletionListener;

    OnSeekCompleteListener mSeekCompleteListener;

    OnBufferingUpdateListener mBufferingUpdateListener;

    OnStartPlayListener mStartPlayListener;

    OnBlockListener mOnBlockListener;

    OnShowLinkListener mShowLinkListener;

    // 上报数据接口
    long mPlayId = -1;

    StreamPlayerLog mLogController;

    private boolean mLogIsPause = false;// 是否是暂停，用作计算有效播放时间段

    /**
     * Time in ms when pauseImp succeeded, or -1. start() turns the gap into pause time for the
     * log.
     */
    private long mLogPauseTime = -1;

    /**
     * Last known position. position() refreshes it, seek sets it and resetState zeroes it. It is
     * returned when the player throws.
     */
    private int mCurrentPosition = 0;

    /**
     * Becomes true when the player reports a show link. It becomes false on a player error or a
     * state reset. isMusicCacheExit() returns it.
     */
    private boolean mIsFileExist = false;

    public StreamPlayer(Context context) {
        this(context, AudioManager.STREAM_MUSIC);
    }

    /**
     * Field initializers, including mHandler and the adapter listeners, run before this body. So
     * mHandler.getLooper() is already the main looper here, and the adapters passed to the player
     * are not null.
     */
    public StreamPlayer(Context context, int stream) {
        mContext = context;
        mLogController = StreamPlayerLog.createInstance(mContext);
        mCurrentList = new ArrayList<Music>();
        mMediaPlayer = new OnlinePlayer(mContext, mHandler.getLooper());
        mMediaPlayer.setOnPreparedListener(mMediaPreparedListener);
        mMediaPlayer.setOnCompletionListener(mMediaCompletionListner);
        mMediaPlayer.setOnSeekCompleteListener(mMediaSeekCompleteListener);
        mMediaPlayer.setOnErrorListener(mMediaErrorListener);
        mMediaPlayer.setOnBufferingUpdateListener(mMediaBufferUpdateListener);
        mMediaPlayer.setOnSeekCompleteListener(mMediaSeekCompleteListener);
        mMediaPlayer.setOnStartPlayListener(mMediaStartPlayListener);
        mMediaPlayer.setOnPlayStateChangedListener(mMediaPlayStateChangedListener);
        mMediaPlayer.setOnBlockListener(mMediaOnBlockListener);
        mMediaPlayer.setOnShowLinkListener(mMediaShowLinkListener);
        mMediaPlayer.setPlayInfoChangedListener(mMediaPlayInfoChangedListener);
        registerNetworkListener();
    }

    /**
     * Must be balanced by release(), which unregisters the receiver once and nulls the field so
     * that a second release skips it.
     */
    private void registerNetworkListener() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(mNetworkListener, new IntentFilter(filter));
    }

    // 高品质无损
    public void prepareLossloessExp(long musicId) {
        if (!Music.isValidId(musicId)) {
            throw new IllegalArgumentException("the invalid song id");
        }
        // "2000" parses as a number of at least 192, so this path always sets mIsHD.
        prepare(musicId, "2000");
    }

    // 无损
    public void prepareLossless(long musicId) {
        if (!Music.isValidId(musicId)) {
            throw new IllegalArgumentException("the invalid song id");
        }
        // "flac" skips the numeric parse in prepare, so mIsHD keeps whatever value the previous
        // prepare left.
        prepare(musicId, "flac");
    }

    private void prepare(long musicId) {
        if (!Music.isValidId(musicId)) {
            throw new IllegalArgumentException("the invalid song id");
        }
        // The default bitrate "128" is below HD_BITRATE, so this path clears mIsHD.
        prepare(musicId, "128");
    }

    public void prepare(Music music) {
        // A null or non-numeric mId makes parseLong throw NumberFormatException. That is an
        // IllegalArgumentException, which playCurrent catches to skip to the next song.
        long id = Long.parseLong(music.mId);
        if (!Music.isValidId(id)) {
            throw new IllegalArgumentException("the invalid song id");
        }
        prepare(id);
    }

    /**
     * Closes out the previous play log, clears pause tracking, drops any queued stop and resets
     * state. It then hands the id and bitrate to the player and queues MSG_PLAY through start(),
     * so playback itself begins later on the main thread.
     */
    public void prepare(long musicId, String bitrate) {
        LogUtil.d(TAG, "play music id = " + musicId + " bitrate = " + bitrate);
        if (!Music.isValidId(musicId) || TextUtil.isEmpty(bitrate)) {
            throw new IllegalArgumentException("the song id or the bitrate is invalid");
        }

        // "flac" is checked first because it is not numeric. Any other non-numeric bitrate throws
        // NumberFormatException, which is an IllegalArgumentException. For example "320" or "2000"
        // are at least 192, so they set mIsHD; "128" clears the flag.
        if (!bitrate.equals("flac")) {
            mIsHD = Integer.valueOf(bitrate) >= HD_BITRATE;
        }

        // 之前发送上一首的播放完成
        if (mPlayId != -1) {
            // 计算播放时间
            mLogController.endPlayAction(mPlayId);
            // 发送
            mLogController.sendPlayLog(mPlayId);
        }
        // 若有暂停计数则清除
        mLogIsPause = false;
        mLogPauseTime = -1;

        // A stop still queued from an earlier stop() must not halt the new source.
        mHandler.removeMessages(MSG_STOP_PLAY);
        // resetState zeroes mMusicId, so the new id must be assigned after this call, not before.
        resetState();
        mMusicId = musicId;
        mBitrate = bitrate;
        LogUtil.d(TAG, "mMusicId 1: " + mMusicId);
        mMediaPlayer.setDataSource(String.valueOf(mMusicId), mBitrate);
        start();
    }

    /**
     * Clears local state and drops the network receiver. It does not call into mMediaPlayer.
     */
    public void release() {
        LogUtil.d(TAG, "release");
        resetState();
        if (mNetworkListener != null) {
            mContext.unregisterReceiver(mNetworkListener);
            mNetworkListener = null;
        }
    }

    /**
     * A player in the wrong state throws IllegalStateException. That is logged and ignored, so the
     * local state is still reset.
     */
    public void reset() {
        LogUtil.d(TAG, "reset()");
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.reset();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        resetState();
    }

    private void resetState() {
        LogUtil.d(TAG, "resetState=== ");
        mCurrentPosition = 0;
        mMusicId = 0;
        mIsFileExist = false;
        mPlayerState = PLAYER_STATE_STOP;
        LogUtil.d(TAG, "mMusicId 2: " + mMusicId);
    }

    public boolean isPrepared() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.isPrepared();
        }
        return false;
    }

    public boolean isMusicCacheExit() {
        return mIsFileExist;
    }

    public boolean isPlaying() {
        boolean ret = false;
        if (mMediaPlayer != null) {
            ret = mMediaPlayer.isPlaying();
        }
        return ret;
    }

    public void setVolume(float leftVolume, float rightVolume) {
        try {
            mMediaPlayer.setVolume(leftVolume, rightVolume);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * If the player throws, the cached value from the last successful read or seek is returned
     * instead.
     */
    public int position() {
        try {
            mCurrentPosition = mMediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return mCurrentPosition;
    }

    /**
     * Pause tracking is set only when pause() did not throw, so start() counts pause time only for
     * real pauses.
     */
    final void pauseImp() {
        try {
            mMediaPlayer.pause();
            mLogIsPause = true;
            mLogPauseTime = System.currentTimeMillis();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removing a pending MSG_PLAY keeps a start issued just before this pause from running after
     * it.
     */
    public void pause() {
        LogUtil.d(TAG, "pause ");
        mPlayerState = PLAYER_STATE_PAUSE;
        mHandler.removeMessages(MSG_PLAY);
        mHandler.sendEmptyMessage(MSG_PAUSE);
    }

    final void startImp() {
        try {
            mMediaPlayer.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * If a pause was recorded, the elapsed time is added to the current play log. For example, a
     * pause at 10000 ms followed by a resume at 13500 ms adds 3500. Any pending MSG_PLAY is
     * replaced, so repeated calls start the player once.
     */
    public void start() {
        if (mLogIsPause && mLogPauseTime > 0) {
            mLogController.addPauseTime(mPlayId, System.currentTimeMillis() - mLogPauseTime);
            mLogIsPause = false;
            mLogPauseTime = -1;
        }

        mHandler.removeMessages(MSG_PLAY);
        mHandler.sendEmptyMessage(MSG_PLAY);
        mPlayerState = PLAYER_STATE_PLAYING;
        LogUtil.d(TAG, "++++start,mPlayLogId;" + mPlayId);
    }

    /**
     * After the player stops, resetState sets mPlayerState to STOP, which replaces the STOPPED
     * value that stop() set.
     */
    final void stopImp() {
        try {
            mMediaPlayer.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        resetState();
    }

    /**
     * The play log is closed and sent at once, but the player stops only when MSG_STOP_PLAY is
     * handled. A prepare issued before then removes that message.
     */
    public void stop() {
        LogUtil.d(TAG, "stop");
        mPlayerState = PLAYER_STATE_STOPPED;
        mHandler.sendEmptyMessage(MSG_STOP_PLAY);
        mLogController.endPlayAction(mPlayId);
        mLogController.sendPlayLog(mPlayId);
    }

    /**
     * A paused player stays PAUSE; any other state becomes PLAYING. The requested position is
     * returned and cached even if the seek throws, in which case only the return value holds.
     */
    public int seek(int position) {
        LogUtil.d(TAG, " seek position = " + position);
        try {
            if (mPlayerState != PLAYER_STATE_PAUSE) {
                mPlayerState = PLAYER_STATE_PLAYING;
            }
            mMediaPlayer.seekTo(position);
            mCurrentPosition = position;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return position;
    }

    public int duration() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getDuration();
        }
        return 0;
    }

    public int getPlayerState() {
        return mPlayerState;
    }

    public void setSessionId(int sessionId) {
        if (mMediaPlayer == null) {
            LogUtil.d(TAG, "the mMediaPlayer is null ,can't set sessionid");
            return;
        }
        mMediaPlayer.setAudioSessionId(sessionId);
    }

    /**
     * Returns 0 below API level 9 or when the player throws.
     */
    public int getSessionId() {
        int ret = 0;

        try {
            if (Build.VERSION.SDK_INT >= 9) {
                ret = mMediaPlayer.getAudioSessionId();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public void setOnStartPlayListener(OnStartPlayListener l) {
        mStartPlayListener = l;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        mPreparedListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        mCompletionListener = l;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        mBufferingUpdateListener = l;
    }

    public void setOnBlockListener(OnBlockListener l) {
        mOnBlockListener = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        mSeekCompleteListener = l;
    }

    public void setOnShowLinkListener(OnShowLinkListener l) {
        mShowLinkListener = l;
    }

    public void setPlaylistListener(PlayinglistManager.OnPlayListListener mPlaylistListener) {
        this.mPlayListListener = mPlaylistListener;
    }

    /**
     * Expects one of the four AUTO_RESUME_DOWNLOAD* constants.
     */
    public void setAutoResumeDownload(int isautodownload) {
        isResumeDownloadType = isautodownload;
    }

    public String getShowLink() {
        String ret = null;
        if (mMediaPlayer != null) {
            ret = mMediaPlayer.getShowLink();
        }
        return ret;
    }

    public boolean isThirdLink() {
        boolean ret = false;
        if (mMediaPlayer != null) {
            ret = mMediaPlayer.isThirdLink();
        }
        return ret;
    }

    /**
     * Parses the player's id string. A null or non-numeric id, or any other exception, yields 0.
     */
    public long getMusicId() {
        long ret = 0;
        try {
            if (mMediaPlayer != null) {
                ret = Long.parseLong(mMediaPlayer.getMusicId());
            }
        } catch (Exception e) {
            ret = 0;
        }
        return ret;
    }

    public int getLoadingProgress() {
        int ret = 0;
        if (mMediaPlayer != null) {
            ret = mMediaPlayer.getLoadingProgress();
        }
        return ret;
    }

    private OnPreparedListener mMediaPreparedListener = new OnPreparedListener() {
        @Override
        public void onPrepared() {
            if (mPreparedListener != null) {
                LogUtil.d(TAG, "mPreparedListener: " + mPreparedListener);
                mPreparedListener.onPrepared();
            }
        }
    };

    /**
     * The client is notified first. playNext then queues a move to the next index, which does
     * nothing once the index is past the end of the list.
     */
    private OnCompletionListener mMediaCompletionListner = new OnCompletionListener() {
        @Override
        public void onCompletion() {
            if (mCompletionListener != null) {
                mCompletionListener.onCompletion();
            }

            playNext();

        }
    };

    /**
     * Only marks the cache as absent and returns false. No client listener is told about the
     * error.
     */
    private OnErrorListener mMediaErrorListener = new OnErrorListener() {
        @Override
        public boolean onError(int what) {
            boolean ret = false;
            mIsFileExist = false;
            return ret;
        }
    };

    private OnSeekCompleteListener mMediaSeekCompleteListener = new OnSeekCompleteListener() {
        @Override
        public void onSeekComplete() {
            if (mSeekCompleteListener != null) {
                mSeekCompleteListener.onSeekComplete();
            }
        }
    };

    private OnBufferingUpdateListener mMediaBufferUpdateListener = new OnBufferingUpdateListener() {
        @Override
        public void onBufferingEnd() {
            if (mBufferingUpdateListener != null) {
                mBufferingUpdateListener.onBufferingEnd();
            }
        }

        @Override
        public void onBufferingUpdate(int percent) {
            if (mBufferingUpdateListener != null) {
                mBufferingUpdateListener.onBufferingUpdate(percent);
            }
        }
    };

    /**
     * Opens a play log record and keeps its id in mPlayId for later pause, stop and prepare calls,
     * then records network statistics. For an HD prepare, the stored best quality is "lossless"
     * for a local DIY source and the bitrate string otherwise. The client listener is told last.
     */
    private OnStartPlayListener mMediaStartPlayListener = new OnStartPlayListener() {
        @Override
        public void onStartPlay(Music item) {
            mPlayId = mLogController.beginPlayAction(item);
            // 统计播放时网络使用情况
            StatisticsTools.statisticsNetWorkAction(mPlayId, StreamPlayer.this.getMusicId(), StreamPlayer.this);
            if (mIsHD) {
                if (Music.LOCAL_DIYSOURCE.equals(item.mDiySource)) {
                    StorageUtils.setBestPlayQuality("lossless");
                } else {
                    StorageUtils.setBestPlayQuality(mBitrate);
                }
            }
            if (mStartPlayListener != null) {
                mStartPlayListener.onStartPlay(item);
            }
        }
    };

    /**
     * Opens a new play log record for the changed info, replaces mPlayId with it and sends it at
     * once.
     */
    private OnPlayInfoChangedListener mMediaPlayInfoChangedListener = new OnPlayInfoChangedListener() {

        @Override
        public void onPlayInfoChanged(Music item) {
            if (mLogController != null) {
                mPlayId = mLogController.beginPlayAction(item);
                // 发送
                mLogController.sendPlayLog(mPlayId);
            }
        }
    };

    private OnShowLinkListener mMediaShowLinkListener = new OnShowLinkListener() {

        @Override
        public void onIsShowLink(boolean isshowLink, String link) {
            LogUtil.d(TAG, "onIsShowLink=== !!!");

            // Marked true whether isshowLink is true or false.
            mIsFileExist = true;
            if (mShowLinkListener != null) {
                mShowLinkListener.onIsShowLink(isshowLink, link);
            }
        }

        @Override
        public void onGetShowLink(String showLink, String link) {
            if (mShowLinkListener != null) {
                mShowLinkListener.onGetShowLink(showLink, link);
            }
        }
    };

    /**
     * Only logs; no client listener is forwarded to.
     */
    private OnPlayStateChangedListener mMediaPlayStateChangedListener = new OnPlayStateChangedListener() {

        @Override
        public void onPlayStateChanged() {
            LogUtil.d(TAG, "onPlayStateChanged=== !!!");
        }
    };

    private OnBlockListener mMediaOnBlockListener = new OnBlockListener() {

        public void onBlocked() {
            LogUtil.d(TAG, "onBlocked=== !!!");
            if (mOnBlockListener != null) {
                mOnBlockListener.onBlocked();
            }
        }

        public void onBlockCleared() {
            if (mOnBlockListener != null) {
                mOnBlockListener.onBlockCleared();
            }
        }
    };

    /**
     * Does nothing when the mode is NONE, when there is no active network, or when
     * isStopDownloadWhenPause is false. Otherwise it starts the download service when the network
     * type name matches the mode. For example, WIFI mode acts only when getTypeName() is "WIFI".
     */
    private BroadcastReceiver mNetworkListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d(TAG, "mNetworkListener onReceive");
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (isResumeDownloadType == AUTO_RESUME_DOWNLOAD_NONE)
                return;

            if (info != null && info.isAvailable()) {
                String name = info.getTypeName();
                if (isResumeDownloadType == AUTO_RESUME_DOWNLOAD) {
                    if (isStopDownloadWhenPause) {

                        Intent intentDown = new Intent(Config.ACTION_DOWNLOAD_START);
                        context.startService(intentDown);
                    }
                } else if (isResumeDownloadType == AUTO_RESUME_DOWNLOAD_WIFI) {

                    if (name.equals("WIFI")) {
                        if (isStopDownloadWhenPause) {

                            Intent intentDown = new Intent(Config.ACTION_DOWNLOAD_START);
                            context.startService(intentDown);
                        }
                    }
                } else if (isResumeDownloadType == AUTO_RESUME_DOWNLOAD_NETWORK) {

                    if (!name.equals("WIFI")) {
                        if (isStopDownloadWhenPause) {

                            Intent intentDown = new Intent(Config.ACTION_DOWNLOAD_START);
                            context.startService(intentDown);
                        }
                    }
                }

            }
        }
    };

    /**
     * Bound to the main looper, so every *Imp call runs on the main thread in the order its
     * message was posted.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }

            switch (msg.what) {
                case MSG_PLAY_PREVIOUS:
                    playPreviousImp();
                    break;

                case MSG_PLAY_NEXT:
                    playNextImp();
                    break;

                case MSG_STOP_PLAY:
                    stopImp();
                    break;

                case MSG_INIT:
                    break;
                case MSG_PLAY:
                    startImp();
                    break;

                case MSG_PAUSE:
                    pauseImp();
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * These read mCurrentMusic, which setPlayList and playCurrent set. A song started with
     * play(long) does not change it.
     */
    public String getMusicTitle() {
        return mCurrentMusic != null ? mCurrentMusic.mTitle : null;
    }

    public String getMusicArtist() {
        return mCurrentMusic != null ? mCurrentMusic.mArtist : null;
    }

    public String getMusicAlbum() {
        return mCurrentMusic != null ? mCurrentMusic.mAlbumTitle : null;
    }

    PlayinglistManager.OnPlayListListener mPlayListListener;

    Music mCurrentMusic;

    /**
     * Can reach -1 or mCurrentList.size() through the next, previous and setter calls. playCurrent
     * then returns without playing.
     */
    public int mCurrentIndex = 0;

    /**
     * The connectivity receiver resumes downloads only while this is true.
     */
    boolean isStopDownloadWhenPause = false;

    /**
     * add list
     * 
     * @param list
     */
    public void addPlayList(List<Music> list) {

        // Appends without changing the current index. A null or empty list is ignored and the
        // listener is not notified.
        synchronized (mCurrentList) {
            // add new list
            if (list != null && !list.isEmpty()) {
                LogUtil.d(TAG, "addPlaylist..." + list.size());

                mCurrentList.addAll(list);

                if (mPlayListListener != null) {
                    mPlayListListener.onPlayListChanged();
                }
            }
        }
    }

    public void setPlayList(List<Music> list) {

        // A null or empty list leaves the playlist, index and current song unchanged. Otherwise
        // the contents are replaced, the first song becomes current and the ad policy is reset,
        // but nothing starts playing.
        synchronized (mCurrentList) {
            if (list != null && !list.isEmpty()) {

                LogUtil.d(TAG, "setPlayList..." + list.size());
                mCurrentList.clear();
                mCurrentList.addAll(list);

                mCurrentIndex = 0;
                mCurrentMusic = mCurrentList.get(mCurrentIndex);
                if (mPlayListListener != null) {
                    mPlayListListener.onPlayListChanged();
                }

                resetAdPolicy();
            }
        }
    }

    /**
     * indexOf matches by equals(). A song not in the list is ignored.
     */
    public void play(Music musicItem) {
        int index = mCurrentList.indexOf(musicItem);
        if (index >= 0 && index < mCurrentList.size()) {
            mCurrentIndex = index;
            playCurrent();
        }
    }

    /**
     * Plays by id at the default bitrate without touching the playlist, index or mCurrentMusic.
     */
    public void play(long musicId) {
        prepare(musicId);
    }

    public void playCurrent() {
        LogUtil.d(TAG, "playCurrent..." + mCurrentIndex);
        if (mMediaPlayer == null) {
            return;
        }

        // Guards against out-of-range indexes from playNext, playPrevious or setmCurrentIndex.
        if (mCurrentList == null || mCurrentList.size() <= mCurrentIndex || mCurrentIndex < 0) {
            return;
        }

        mCurrentMusic = mCurrentList.get(mCurrentIndex);

        mMediaPlayer.reset();

        try {
            prepare(mCurrentMusic);
        } catch (IllegalArgumentException e) {
            // An invalid id skips ahead. On a list of 3 with a bad entry at index 2, playNext
            // still queues because 2 < 3. The index then moves to 3 and playCurrent returns, so
            // the chain ends at the end of the list.
            playNext();
        }
    }

    public void playNextImp() {
        mCurrentIndex++;
        playCurrent();
    }

    public void playPreviousImp() {
        mCurrentIndex--;
        playCurrent();
    }

    /**
     * The check allows the last index. With 5 songs at index 4 this returns true, and the queued
     * step leaves the index at 5 with nothing played. A further call then returns false until
     * playPrevious brings the index back to 4.
     */
    public boolean playNext() {
        boolean isSuccess = false;
        if (mCurrentIndex < mCurrentList.size()) {
            mHandler.removeMessages(MSG_PLAY_NEXT);
            mHandler.sendEmptyMessage(MSG_PLAY_NEXT);
            isSuccess = true;
        }

        return isSuccess;
    }

    /**
     * Only from index 1 or more, so the index never goes below 0 through this method.
     */
    public boolean playPrevious() {
        boolean isSuccess = false;
        if (mCurrentIndex > 0) {
            mHandler.removeMessages(MSG_PLAY_PREVIOUS);
            mHandler.sendEmptyMessage(MSG_PLAY_PREVIOUS);
            isSuccess = true;
        }

        return isSuccess;
    }

    /**
     * True within the last three positions. With 10 songs, indexes 7 and up qualify. An empty list
     * always qualifies, since 0 >= -3.
     */
    public boolean shouldLoadMore() {
        boolean shouldLoad = false;
        if (mCurrentIndex >= mCurrentList.size() - 3) {
            shouldLoad = true;
        }
        return shouldLoad;
    }

    public void resetAdPolicy() {
        if (mMediaPlayer != null) {
            mMediaPlayer.resetAdPolicy();
        }
    }

    public boolean isAdPlaying() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.isAdPlaying();
        } else {
            return false;
        }
    }

    public int getmCurrentIndex() {
        return mCurrentIndex;
    }

    /**
     * No bounds check here; playCurrent ignores an index outside the list.
     */
    public void setmCurrentIndex(int mCurrentIndex) {
        this.mCurrentIndex = mCurrentIndex;
    }
}
