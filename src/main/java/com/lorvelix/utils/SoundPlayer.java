package com.lorvelix.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Singleton with one static MediaPlayer, so starting playback stops whatever was playing. init
 * must run first because paths and audio mode use its context.
 */
public class SoundPlayer {
    private static MediaPlayer mediaPlayer;
    SoundPlayer.PlaybackCallback completionCallback = null;
    private String dataSource;
    private Context context;
    private String pathPrefix;
    private AudioManager audioManager;
    private Timer pendingTimer = new Timer();
    private TimerTask pendingTask = null;
    private Timer releaseTimer = new Timer();
    private TimerTask releaseTask = null;
    private static SoundPlayer instance = new SoundPlayer();
    public static String suffix = "";
    private static Object lock = new Object();
    private int retryCount = 0;
    SoundPlayer.PlaybackListener playbackListener = null;
    Handler handler = new PlayerHandler(this, Looper.getMainLooper());
    protected boolean earpieceMode = false;

    private SoundPlayer() {
    }

    public static SoundPlayer getInstance() {
        return instance;
    }

    /**
     * A null context is ignored and earlier values are kept.
     */
    public void init(Context context) {
        if(context != null) {
            this.context = context;
            this.audioManager = (AudioManager)this.context.getSystemService("audio");
            this.pathPrefix = FileUtils.getAudioDirectory(2);
        }

    }

    public int play(String filename) {
        return this.playWithCallback(filename, (SoundPlayer.PlaybackCallback)null);
    }

    public int playWithCallback(String filename, SoundPlayer.PlaybackCallback callback) {
        String path = filename;
        // Paths already under the prefix are used as is. Other names become prefix + name +
        // suffix.
        if(!filename.startsWith(this.pathPrefix)) {
            path = this.pathPrefix + filename + suffix;
        }

        return this.startPlayback(path, callback);
    }

    /**
     * Returns the duration in ms, or 0 if setDataSource or prepare throws. On failure message 2 is
     * posted, so cleanup and the callback run on the main looper.
     */
    public int startPlayback(String path, final SoundPlayer.PlaybackCallback callback) {
        this.dataSource = path;
        // The previous playback's callback is told it finished before the new one replaces it.
        if(this.completionCallback != null) {
            this.completionCallback.onFinished();
            this.completionCallback = null;
        }

        this.completionCallback = callback;
        int dur = 0;
        if(mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new CompletionNotifier(this, callback));

        try {
            if(this.earpieceMode) {
                this.setAudioMode(AudioManager.MODE_IN_COMMUNICATION);
            } else {
                this.setAudioMode(AudioManager.MODE_NORMAL);
            }

            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            dur = mediaPlayer.getDuration();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            Message completionMsg = new Message();
            completionMsg.what = 2;
            completionMsg.obj = callback;
            this.handler.sendMessage(completionMsg);
        }

        return dur;
    }

    final void setAudioMode(int mode) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setMode(mode);
        }
    }

    /**
     * Does nothing when no player exists. Otherwise drops queued play requests (message 1) and
     * fires the pending callback.
     */
    public void stop() {
        if(mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            this.dataSource = null;
            this.handler.removeMessages(1);
            if(this.completionCallback != null) {
                this.completionCallback.onFinished();
                this.completionCallback = null;
            }
        }

    }

    /**
     * Uses its own player, separate from the shared one. It is released when playback completes or
     * when start throws.
     */
    public void playResource(int res) {
        MediaPlayer mediaPlayer = MediaPlayer.create(this.context, res);

        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            if(mediaPlayer != null) {
                mediaPlayer.stop();
            }

            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mediaPlayer.setOnCompletionListener(new ReleaseOnCompletionListener(this));

        try {
           mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.release();
        }

    }

    /**
     * Events are delivered by PlayerHandler for messages 8112, 8113 and 8114.
     */
    public interface PlaybackListener {
        void onResult(int duration);

        void onFailure(int code, String message);

        void onStop(int error);
    }

    public interface PlaybackCallback {
        void onFinished();
    }
}
