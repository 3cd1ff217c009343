/*
 * Manages one CGEALPlayer for a media file. loadData produces a 16-bit PCM wav copy at a temp
 * path, loads it into the player and calls the init listener. The conversion runs on a background
 * thread unless the copy already exists. start runs the player's start on a new thread and calls
 * the completion listener when that call returns, and stop halts the player and joins that thread.
 * resume rebuilds the player from the stored effect, low-delay flag, loop flag and temp path,
 * which is how setAudioEffect applies a new effect. stop and resume are synchronized on the
 * helper.
 */
package org.wysaid.nativePort;

import java.io.File;

import org.wysaid.f.MediaJobs;
import org.wysaid.util.FileUtil;
import org.wysaid.log.Logger;

public class CGEALPlayerHelper {
    public static final int AUDIO_EFFECT_ORIGNAL = 0;
    public static final int AUDIO_EFFECT_RECORDING_STUDIO = 5;
    public static final int AUDIO_EFFECT_HALL = 7;
    public static final int AUDIO_EFFECT_INTANGIBLE = 9;
    public static final int AUDIO_EFFECT_MELODIOIS = 10;
    public static final int AUDIO_EFFECT_KTV = 13;

    public static final String TAG = "CGEALPlayerHelper";

    // 音效初始化回调接口
    public interface OnInitListener {
        /**
         * status is 1 when an existing temp file is reused; otherwise it is the result code from
         * the conversion.
         */
        void onInit(int status);
    }

    // 音频播放完成回调接口
    public interface OnCompletionListener {
        /**
         * This class only ever passes 1.
         */
        void onCompletion(int status);
    }

    private Thread mInitThread;
    private Thread mPlayThread;
    /**
     * mAudioEffect, mLoop and mLow are kept so resume can rebuild the player with the same
     * settings.
     */
    private int mAudioEffect = CGEALPlayer.AUDIO_EFFECT_GENERIC;
    private boolean mLoop = false;
    private boolean mLow = false;

    public boolean init() {
        return mPlayer.init();
    }

    public boolean init(int audioEffect, boolean low) {
        mAudioEffect = audioEffect;
        mLow = low;
        return mPlayer.init(audioEffect, low);
    }

    OnInitListener mInitListener;

    public void setInitListener(OnInitListener listener) {
        this.mInitListener = listener;
    }

    OnCompletionListener mCompletionListener;

    public void setOnCompletionListener(OnCompletionListener listener) {
        mCompletionListener = listener;
    }

    public CGEALPlayer getPlayer() {
        return mPlayer;
    }

    private Runnable StartRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on mPlayThread. The completion listener fires on that thread once start
            // returns, whatever start reported.
            mPlayer.start();

            if (mCompletionListener != null) {
                mCompletionListener.onCompletion(1);
            }
        }
    };

    CGEALPlayer mPlayer = new CGEALPlayer();

    String mTmpAudioFile;

    public void loadData(String audioFile, OnInitListener listener) {
        // A null or empty name, or a null temp path, returns without calling the listener.
        if (audioFile == null || audioFile.length() <= 0) return;

        mInitListener = listener;
        mTmpAudioFile = FileUtil.getTempPath(audioFile);
        if (mTmpAudioFile == null) return;

        File f = new File(mTmpAudioFile);
        if (!f.exists()) {
            // A finished thread cannot be started again, so a new one is created.
            if (mInitThread == null || mInitThread.getState() == Thread.State.TERMINATED) {
                mInitThread = new Thread(new InitRunnable(audioFile));
            }
            // A conversion already running is left alone, so repeated calls run at most one init
            // thread at a time.
            if (!mInitThread.isAlive()) {
                mInitThread.start();
            }
        } else {
            Logger.debug(TAG, "setVideoUri: tmp file is already exists : " + mTmpAudioFile);
            // An existing temp file is loaded at once, and the listener is called on the caller's
            // thread.
            mPlayer.loadWaveFromFile(mTmpAudioFile);
            if (mInitListener != null) {
                mInitListener.onInit(1);
            }
        }
    }

    class InitRunnable implements Runnable {

        String filename;

        public InitRunnable(String filename) {
            this.filename = filename;
        }

        @Override
        public void run() {

            // First clear the cache.
            FileUtil.delete(mTmpAudioFile);

            // Convert the source audio to a 16 bit PCM wav file.
            MediaJobs.convert(filename, mTmpAudioFile, "pcm_s16le", "wav", new MediaJobs.CompletionCallback() {
                @Override
                public void onCompletion(int ret) {
                    // The wav is loaded whatever the conversion returned, and ret is passed on to
                    // the listener.
                    mPlayer.loadWaveFromFile(mTmpAudioFile);
                    if (mInitListener != null) {
                        mInitListener.onInit(ret);
                    }
                }
            });
        }
    }

    public void setAudioEffect(int audioEffect) {
        mAudioEffect = audioEffect;
        // A new effect rebuilds and restarts playback through resume, but only after loadData has
        // set a temp path.
        resume();
    }

    public void setLoop(boolean loop) {
        mLoop = loop;
        mPlayer.setLoop(loop);
    }

    public void start() {

        if (mPlayThread != null) {
            // An earlier play thread is stopped and joined first, so only one play thread runs at
            // a time.
            stop();
        }

        mPlayThread = new Thread(StartRunnable);
        mPlayThread.start();
        Logger.info(TAG, "start: thread = " + mPlayThread.getId());

        if (mPlayThread.getState() == Thread.State.NEW) {
            mPlayThread.start();
        } else {
            Logger.debug(TAG, "start: Play thread is running.");
        }
    }

    public synchronized void stop() {
        Logger.debug(TAG, "stop...");
        // The player is stopped before the join, so the thread is joined only after playback has
        // been told to end.
        mPlayer.stop();
        if (mPlayThread != null) {
            try {
                mPlayThread.join();
                Logger.info(TAG, "stop: thread = " + mPlayThread.getId());
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mPlayThread = null;
        }
    }

    public synchronized void resume() {
        if (mTmpAudioFile != null) {
            stop();
            // The effect is given to the new player at init. The stored file and loop flag are
            // then reapplied and playback restarts.
            mPlayer.release();
            mPlayer = new CGEALPlayer();
            mPlayer.init(mAudioEffect, mLow);
            mPlayer.loadWaveFromFile(mTmpAudioFile);
            mPlayer.setLoop(mLoop);
            start();
        }
    }

    public void release() {
        stop();
        // The player is not replaced, so later calls reach a released CGEALPlayer and return
        // false.
        mPlayer.release();
    }

}
