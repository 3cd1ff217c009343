package com.lorvelix.members.activity;

import android.view.View;

import org.wysaid.view.GLVideoView;

class GuideVideoStopListener implements GLVideoView.a_2 {
    final NewGuideActivity activity;

    GuideVideoStopListener(NewGuideActivity act) {
        activity = act;
    }

    @Override
    public void a() {
        // The playing flag is cleared and the dots hidden before raiseEnterButton runs.
        activity.videoBusy = false;
        activity.dotsView.setVisibility(View.GONE);
        activity.raiseEnterButton();
    }
}
