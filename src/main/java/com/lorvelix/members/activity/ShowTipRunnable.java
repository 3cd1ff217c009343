package com.lorvelix.members.activity;

import android.view.View;

import com.lorvelix.common.prefs.ViewAnimations;

class ShowTipRunnable implements Runnable {
    final RegisterInfoActivity activity;
    final String message;

    ShowTipRunnable(RegisterInfoActivity registerInfoActivity, String str) {
        this.activity = registerInfoActivity;
        this.message = str;
    }

    @Override
    public void run() {
        // Visibility 0 is VISIBLE. The hint is hidden so it does not overlap the tip.
        if (activity.hintView.getVisibility() == 0) {
            activity.hintView.setVisibility(View.GONE);
        }
        // A true form tag means the tip area is already prepared, so only the text changes.
        // Otherwise the area is prepared and faded in.
        if (activity.formLayout.getTag() == null || !((Boolean) activity.formLayout.getTag()).booleanValue()) {
            activity.prepareTipArea();
            activity.tipText.setText(this.message);
            ViewAnimations.fadeIn(activity.tipText, 300L, 0);
        } else {
            activity.tipText.setText(this.message);
        }
        // Every call schedules its own hide after 3 s.
        activity.uiHandler.postDelayed(new HideTipDelayRunnable(this), 3000L);
    }
}
