package com.lorvelix.members.activity;

import android.view.View;

import org.wysaid.view.GLVideoView;

class GuideVideoStopListener implements GLVideoView.OnCompletionListener {
    final NewGuideActivity activity;

    GuideVideoStopListener(NewGuideActivity act) {
        activity = act;
    }

    @Override
    public void onCompletion() {
        // The playing flag is cleared and the dots hidden before raiseEnterButton runs.
        activity.videoBusy = false;
        activity.dotsView.setVisibility(View.GONE);
        activity.raiseEnterButton();
    }
}
