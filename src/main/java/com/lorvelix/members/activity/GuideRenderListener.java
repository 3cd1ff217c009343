/*
 * Starts the guide activity's videoView once the view reports that the video is prepared, so
 * playback begins with no further call.
 */
package com.lorvelix.members.activity;

import org.wysaid.view.GLVideoView;

class GuideRenderListener implements GLVideoView.OnPreparedListener {
    final NewGuideActivity activity;

    GuideRenderListener(NewGuideActivity act) {
        activity = act;
    }

    @Override
    public void onPrepared() {
        activity.videoView.start();
    }
}
