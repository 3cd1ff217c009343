package com.lorvelix.members.activity;

import org.wysaid.view.GLVideoView;

class GuideVideoFinishListener implements GLVideoView.OnCompletionListener {
    final NewGuideActivity activity;

    GuideVideoFinishListener(NewGuideActivity act) {
        activity = act;
    }

    @Override
    public void onCompletion() {
        // The flag is set first, so showCenterIcons already sees it as true.
        activity.skipVideo = true;
        activity.showCenterIcons();
    }
}
