/*
 * Closes the video player when the back control is tapped by calling finish on the activity.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class VideoBackClickListener implements View.OnClickListener {

    final VideoPlayerActivity activity;

    VideoBackClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
