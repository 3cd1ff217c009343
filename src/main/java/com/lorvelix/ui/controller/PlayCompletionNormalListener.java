/*
 * Completion callback for plain playback set in loadPlainVideo: when the video ends it stores the
 * player and calls startPlayback(true), which restarts mainPlayer directly instead of queuing a
 * ReleaseTask. playFailed only logs and returns false.
 */
package com.lorvelix.ui.controller;

import android.media.MediaPlayer;
import android.util.Log;

import org.wysaid.view.VideoPlayerGLSurfaceView;

class PlayCompletionNormalListener implements VideoPlayerGLSurfaceView.PlayCompletionCallback {

    final VideoController controller;

    PlayCompletionNormalListener(VideoController controller) {
        this.controller = controller;
    }

    @Override
    public boolean playFailed(MediaPlayer mp, int what, int extra) {
        Log.i("VideoController", "playFailed-Normal");
        return false;
    }

    @Override
    public void playComplete(MediaPlayer mp) {
        Log.i("VideoController", "playComplete-Normal");
        controller.mainPlayer = mp;
        controller.startPlayback(true);
    }
}
