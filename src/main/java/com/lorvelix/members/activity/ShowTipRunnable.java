/*
 * Shows a red tip with the given message and posts a hide for 3000 ms later.
 */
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
        // Hides the normal tip so that it does not show together with the red one.
        if (activity.tipNormal.getVisibility() == View.VISIBLE) {
            activity.tipNormal.setVisibility(View.GONE);
        }
        // The tips view expands and fades in only when its tag does not already mark it as
        // expanded; otherwise only the text changes.
        if (activity.tipsView.getTag() == null || !((Boolean) activity.tipsView.getTag()).booleanValue()) {
            activity.expandTips();
            activity.tipRed.setText(this.message);
            ViewAnimations.fadeIn(activity.tipRed, 300L, 0);
        } else {
            activity.tipRed.setText(this.message);
        }
        // Each call posts its own hide through locationHandler, and earlier hides are not
        // cancelled.
        activity.locationHandler.postDelayed(new HideTipDelayRunnable(this), 3000L);
    }
}
