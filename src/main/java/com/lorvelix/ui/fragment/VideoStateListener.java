/*
 * Completion callback passed to PuzzleTouchRenderer.load: playFailed returns false and
 * playComplete is empty, so neither failure nor the end of the puzzle video triggers anything
 * here.
 */
package com.lorvelix.ui.fragment;

import android.media.MediaPlayer;

class VideoStateListener implements org.wysaid.video.VideoPlayer.PlayCompletionCallback {
    final CameraCreateListener createListener;

    VideoStateListener(CameraCreateListener createListener) {
        this.createListener = createListener;
    }

    @Override
    public boolean playFailed(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void playComplete(MediaPlayer mp) {
    }
}
