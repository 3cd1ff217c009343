/*
 * Stand-in for the music SDK's native audio core (com.baidu.util.audiocore.AudioPlayer): plays the song's url
 * through android.media.MediaPlayer. Ads, P2P caching, proxies and fade are not rebuilt: an ad list plays only its
 * song, and those calls are accepted and ignored.
 */
package com.baidu.util.audiocore;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;

import com.baidu.util.advertisement.AdvertiseMentMultiListInfo;
import com.baidu.util.advertisement.AdvertiseMentPolicy;

import java.io.IOException;

public class AudioPlayer {
    public static final int MEDIA_INFO_OVERLOAD = 901;
    public static final int MEDIA_INFO_OVERLOAD_RESUME = 902;

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(AudioPlayer mp, int percent);
    }

    public interface OnPreparedListener {
        void onPrepared(AudioPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(AudioPlayer mp);
    }

    public interface OnInfoListener {
        boolean onInfo(AudioPlayer mp, int what, int extra);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(AudioPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(AudioPlayer mp, int what, int extra);
    }

    public interface OnAdvertiseMentPlayStatusListener {
        void onAdvertiseMentPlayStatus(AudioPlayer mp, int status, int adId, int musicPlayIndex);
    }

    public interface PreDownloadCallBack {
        void onSuccess();

        void onFailed();
    }

    private final MediaPlayer mPlayer = new MediaPlayer();
    private int mReferenceDuration;

    public AudioPlayer(Looper looper) {
    }

    public static void setLongLifeContext(Context context) {
    }

    public static void initP2pEnvironment(String cachePath, int maxMb, int pid, int flags) {
    }

    public static void enableMobileDataP2P(boolean enable) {
    }

    public static void setProxy(String host, int port, String user, String password) {
    }

    /** No ad is fetched ahead: the callback hears of a failure. */
    public static void postPreDownloadTask(String url, PreDownloadCallBack callBack) {
        callBack.onFailed();
    }

    public void enableFadeInFadeOut(boolean enable) {
    }

    public void setAdvertisementPolicy(AdvertiseMentPolicy policy) {
    }

    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener l) {
        mPlayer.setOnBufferingUpdateListener(l == null ? null : new MediaPlayer.OnBufferingUpdateListener() {
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                l.onBufferingUpdate(AudioPlayer.this, percent);
            }
        });
    }

    public void setOnPreparedListener(final OnPreparedListener l) {
        mPlayer.setOnPreparedListener(l == null ? null : new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                l.onPrepared(AudioPlayer.this);
            }
        });
    }

    public void setOnCompletionListener(final OnCompletionListener l) {
        mPlayer.setOnCompletionListener(l == null ? null : new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                l.onCompletion(AudioPlayer.this);
            }
        });
    }

    public void setOnInfoListener(final OnInfoListener l) {
        mPlayer.setOnInfoListener(l == null ? null : new MediaPlayer.OnInfoListener() {
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return l.onInfo(AudioPlayer.this, what, extra);
            }
        });
    }

    public void setOnSeekCompleteListener(final OnSeekCompleteListener l) {
        mPlayer.setOnSeekCompleteListener(l == null ? null : new MediaPlayer.OnSeekCompleteListener() {
            public void onSeekComplete(MediaPlayer mp) {
                l.onSeekComplete(AudioPlayer.this);
            }
        });
    }

    public void setOnErrorListener(final OnErrorListener l) {
        mPlayer.setOnErrorListener(l == null ? null : new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return l.onError(AudioPlayer.this, what, extra);
            }
        });
    }

    public void setOnAdvertiseMentPlayStatusListener(OnAdvertiseMentPlayStatusListener l) {
    }

    public void setRefrenceDuration(int duration) {
        mReferenceDuration = duration;
    }

    public void setDataSource(String url) {
        try {
            mPlayer.setDataSource(url);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Plays the list's song; its ads are left out. */
    public void setDataSource(AdvertiseMentMultiListInfo info) {
        mReferenceDuration = info.mediaDuration;
        setDataSource(info.mediaUrl);
    }

    public void prepareAsync() {
        mPlayer.prepareAsync();
    }

    public void start() {
        mPlayer.start();
    }

    public void pause() {
        mPlayer.pause();
    }

    public void stop() {
        mPlayer.stop();
    }

    public void reset() {
        mPlayer.reset();
    }

    public void release() {
        mPlayer.release();
    }

    public void seekTo(int ms) {
        mPlayer.seekTo(ms);
    }

    public int getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    /** The player's duration, or the reference duration given for the song while it has none. */
    public int getDuration() {
        int d = mPlayer.getDuration();
        return d > 0 ? d : mReferenceDuration;
    }

    /** How much of the song is buffered, in percent: all of it once prepared here. */
    public int getProgress(boolean ad) {
        return 100;
    }

    public void setVolume(float left, float right) {
        mPlayer.setVolume(left, right);
    }

    public void setWakeMode(Context context, int mode) {
        mPlayer.setWakeMode(context, mode);
    }

    public int getAudioSessionId() {
        return mPlayer.getAudioSessionId();
    }

    public void setAudioSessionId(int id) {
        mPlayer.setAudioSessionId(id);
    }
}
