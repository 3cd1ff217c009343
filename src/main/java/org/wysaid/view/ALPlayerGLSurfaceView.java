package org.wysaid.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;

import org.wysaid.nativePort.CGEALPlayerHelper;

/**
 * A video player view whose sound can play through a CGEALPlayerHelper with an audio effect,
 * while the video's own player is kept silent by its listener.
 */
public class ALPlayerGLSurfaceView extends VideoPlayerGLSurfaceView {

    /** Told the result of loading the sound for the effect player (1 when it loaded). */
    public interface OnInitListener {
        void onInit(int status);
    }

    protected CGEALPlayerHelper playerHelper;

    public ALPlayerGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CGEALPlayerHelper getCGEALPlayerHelper() {
        return playerHelper;
    }

    /** Plays path, with its sound through the effect player set to audioEffect. */
    public void setVideoUri(String path, int audioEffect, boolean loop, VideoPlayerGLSurfaceView.PlayPreparedCallback prepared,
                            final OnInitListener initListener, VideoPlayerGLSurfaceView.PlayCompletionCallback completion) {
        setVideoUri(Uri.parse("file://" + path), prepared, completion);
        if (playerHelper != null) {
            playerHelper.release();
        }
        playerHelper = new CGEALPlayerHelper();
        playerHelper.init(audioEffect, loop);
        playerHelper.loadData(path, new CGEALPlayerHelper.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (initListener != null) {
                    initListener.onInit(status);
                }
            }
        });
    }

    public void setAudioEffect(int audioEffect) {
        if (playerHelper != null) {
            playerHelper.setAudioEffect(audioEffect);
        }
    }

    /** Silences the effect player. */
    public void stopALPlayer() {
        if (playerHelper != null) {
            playerHelper.stop();
        }
    }

    /** Plays the effect player again from the start. */
    public void restartALPlayer() {
        if (playerHelper != null) {
            playerHelper.resume();
        }
    }

    /** Replays the video and its sound from the start. */
    public void replay() {
        MediaPlayer mp = player;
        if (mp != null) {
            mp.seekTo(0);
            mp.start();
        }
        restartALPlayer();
    }

    /** Releases the effect player. */
    public void releaseALPlayer() {
        if (playerHelper != null) {
            playerHelper.release();
            playerHelper = null;
        }
    }
}
