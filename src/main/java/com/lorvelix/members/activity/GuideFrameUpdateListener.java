package com.lorvelix.members.activity;

import org.wysaid.view.GLVideoView;

class GuideFrameUpdateListener implements GLVideoView.d {
    final NewGuideActivity activity;

    GuideFrameUpdateListener(NewGuideActivity act) {
        activity = act;
    }

    @Override
    public void a() {
        // Same body as GuideVideoReadyListener and GuideRenderListener.
        activity.videoView.d();
    }
}
