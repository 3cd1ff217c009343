/*
 * Update listener that copies the animator's value into progressBar on each frame and refreshes
 * the long-video countdown text.
 */
package com.lorvelix.ui.activity;

import android.animation.ValueAnimator;

class RecordProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final UGCCameraActivity activity;

    RecordProgressUpdateListener(UGCCameraActivity act) {
        this.activity = act;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float progress = (Float) animation.getAnimatedValue();
        this.activity.progressBar.setProgress(progress);
        // Whole seconds since recordStartTime. The text changes only when this passes
        // unusedCountAh, so once per second rather than every frame. Example: 15000 ms duration
        // and 4.3 s elapsed give cur 4, so 15 - 4 = 11 goes to formatTime.
        int cur = (int) ((System.currentTimeMillis() - this.activity.recordStartTime) / 1000);
        if (cur > this.activity.unusedCountAh) {
            this.activity.unusedCountAh = cur;
            if (this.activity.isLongVideoMode()) {
                String str = this.activity.formatTime(this.activity.recordDurationMs / 1000 - this.activity.unusedCountAh);
                this.activity.topTipText.setText("00:" + str);
            }
        }
    }
}
