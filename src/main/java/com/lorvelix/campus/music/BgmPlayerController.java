package com.lorvelix.campus.music;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * The one player of the background-music lists: plays a file from its start, so starting another stops the
 * first; the listener hears when it ends.
 */
public class BgmPlayerController {
    private static BgmPlayerController sInstance;
    private MediaPlayer mPlayer;

    private BgmPlayerController() {
    }

    public static synchronized BgmPlayerController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BgmPlayerController();
        }
        return sInstance;
    }

    /** Plays the file; a file that can't be opened plays nothing. */
    public void play(String path, MediaPlayer.OnCompletionListener listener) {
        release();
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(path);
            mPlayer.setOnCompletionListener(listener);
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
            release();
        }
    }

    public void pause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
