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
    public interface a_2 {
        void a(int status);
    }

    protected CGEALPlayerHelper playerHelper;

    public ALPlayerGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CGEALPlayerHelper getCGEALPlayerHelper() {
        return playerHelper;
    }

    /** Plays path, with its sound through the effect player set to audioEffect. */
    public void setVideoUri(String path, int audioEffect, boolean loop, VideoPlayerGLSurfaceView.c prepared,
                            final a_2 initListener, VideoPlayerGLSurfaceView.b_2 completion) {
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
                    initListener.a(status);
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
    public void a() {
        if (playerHelper != null) {
            playerHelper.stop();
        }
    }

    /** Plays the effect player again from the start. */
    public void b() {
        if (playerHelper != null) {
            playerHelper.resume();
        }
    }

    /** Replays the video and its sound from the start. */
    public void d() {
        MediaPlayer mp = player;
        if (mp != null) {
            mp.seekTo(0);
            mp.start();
        }
        b();
    }

    /** Releases the effect player. */
    public void e() {
        if (playerHelper != null) {
            playerHelper.release();
            playerHelper = null;
        }
    }
}
