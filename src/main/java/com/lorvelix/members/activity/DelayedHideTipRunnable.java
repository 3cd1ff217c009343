/*
 * Fades the normal tip out over 300 ms and collapses the tips view when its tag marks it as
 * expanded.
 */
package com.lorvelix.members.activity;

import com.lorvelix.common.prefs.ViewAnimations;

class DelayedHideTipRunnable implements Runnable {
    final RegisterInfoActivity activity;

    DelayedHideTipRunnable(RegisterInfoActivity registerInfoActivity) {
        this.activity = registerInfoActivity;
    }

    @Override
    public void run() {
        ViewAnimations.fadeOut(activity.tipNormal, 300L, 0);
        // The tag holds a Boolean; null or false means the tips were never expanded, so nothing is
        // collapsed.
        if (activity.tipsView.getTag() != null && ((Boolean) activity.tipsView.getTag()).booleanValue()) {
            activity.collapseTips();
        }
    }
}
