package com.lorvelix.members.activity;

import com.lorvelix.common.prefs.ViewAnimations;

class DelayedHideTipRunnable implements Runnable {
    final RegisterInfoActivity activity;

    DelayedHideTipRunnable(RegisterInfoActivity registerInfoActivity) {
        this.activity = registerInfoActivity;
    }

    @Override
    public void run() {
        // Fades the hint out over 300 ms. A true form tag means the tip area was prepared, so it
        // is restored.
        ViewAnimations.fadeOut(activity.hintView, 300L, 0);
        if (activity.formLayout.getTag() != null && ((Boolean) activity.formLayout.getTag()).booleanValue()) {
            activity.restoreTipArea();
        }
    }
}
