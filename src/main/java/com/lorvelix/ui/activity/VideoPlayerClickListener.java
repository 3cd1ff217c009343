package com.lorvelix.ui.activity;

import android.view.View;

/**
 * The play button shown after the end of a video plays it again.
 */
class VideoPlayerClickListener implements View.OnClickListener {
    final VideoPlayerActivity activity;

    VideoPlayerClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startButton.setVisibility(View.GONE);
        activity.startPlayerIfReady();
    }
}
