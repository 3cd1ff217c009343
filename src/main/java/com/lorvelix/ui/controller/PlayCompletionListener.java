/*
 * Completion callback for effect-mode playback set in loadEffectVideo: when the video ends it
 * stores the player and calls startPlayback(false), which queues a ReleaseTask to replay through
 * the GL view. playFailed only logs and returns false.
 */
package com.lorvelix.ui.controller;

import android.media.MediaPlayer;

import com.lorvelix.utils.LogUtils;

import org.wysaid.view.VideoPlayerGLSurfaceView;

class PlayCompletionListener implements VideoPlayerGLSurfaceView.PlayCompletionCallback {

    final VideoController controller;

    PlayCompletionListener(VideoController controller) {
        this.controller = controller;
    }

    @Override
    public boolean playFailed(MediaPlayer mp, int what, int extra) {
        LogUtils.error("VideoController", "playFailed");
        return false;
    }

    @Override
    public void playComplete(MediaPlayer mp) {
        LogUtils.error("VideoController", "playComplete");
        controller.mainPlayer = mp;
        controller.startPlayback(false);
    }
}
