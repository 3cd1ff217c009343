package com.lorvelix.members.activity;

import org.wysaid.view.GLVideoView;

class GuideVideoReadyListener implements GLVideoView.d {
    final NewGuideActivity activity;

    GuideVideoReadyListener(NewGuideActivity act) {
        activity = act;
    }

    @Override
    public void a() {
        // Forwards the callback to the activity's video view.
        activity.videoView.d();
    }
}
