/*
 * Closes the video player when the close control is tapped by calling finish on the activity.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class VideoCloseClickListener implements View.OnClickListener {

    final VideoPlayerActivity activity;

    VideoCloseClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
