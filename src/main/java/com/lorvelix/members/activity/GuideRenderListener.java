package com.lorvelix.members.activity;

import org.wysaid.view.GLVideoView;

class GuideRenderListener implements GLVideoView.d {
    final NewGuideActivity activity;

    GuideRenderListener(NewGuideActivity act) {
        activity = act;
    }

    @Override
    public void a() {
        // Forwards the callback to the activity's video view.
        activity.videoView.d();
    }
}
