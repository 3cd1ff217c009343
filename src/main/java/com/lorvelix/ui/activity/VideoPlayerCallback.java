/*
 * Playback callback for the video player: start is ignored, and when playback ends the start
 * button is shown again.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.utils.VideoPlaybackController;

class VideoPlayerCallback implements VideoPlaybackController.PlayerCallback {

    final VideoPlayerActivity activity;

    VideoPlayerCallback(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayStart() {
        //nop
    }

    @Override
    public void onPlayEnd() {
        activity.startButton.setVisibility(View.VISIBLE);
    }

}
