package com.lorvelix.members.activity;

import org.wysaid.view.GLVideoView;

class GuideVideoCompleteListener implements GLVideoView.OnCompletionListener {
    final NewGuideActivity activity;

    GuideVideoCompleteListener(NewGuideActivity act) {
        activity = act;
    }

    @Override
    public void onCompletion() {
        // Only clears videoBusy. Skip view and guide state are left as they are.
        activity.videoBusy = false;
    }
}
