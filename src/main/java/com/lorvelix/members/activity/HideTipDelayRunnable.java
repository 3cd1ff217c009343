/*
 * ShowTipRunnable schedules this 3000 ms after a red tip appears. It fades the red tip out over
 * 300 ms and collapses the tips view when its tag says it is expanded.
 */
package com.lorvelix.members.activity;

import com.lorvelix.common.prefs.ViewAnimations;

class HideTipDelayRunnable implements Runnable {
    final ShowTipRunnable parent;

    HideTipDelayRunnable(ShowTipRunnable showTipRunnable) {
        this.parent = showTipRunnable;
    }

    @Override
    public void run() {
        ViewAnimations.fadeOut(parent.activity.tipRed, 300L, 0);
        if (parent.activity.tipsView.getTag() != null && ((Boolean) parent.activity.tipsView.getTag()).booleanValue()) {
            parent.activity.collapseTips();
        }
    }
}
