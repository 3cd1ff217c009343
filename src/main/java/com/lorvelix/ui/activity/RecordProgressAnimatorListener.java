/*
 * Lifecycle listener for the recording progress animator. Start clears unusedFlagAi and, in
 * long-video mode, blinks topTipIcon and shows the full duration. Cancel hides and zeroes
 * progressBar and sets unusedFlagAi. End restores the tip in long-video mode and calls
 * finishRecording only if no cancel came first.
 */
package com.lorvelix.ui.activity;

import android.animation.Animator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class RecordProgressAnimatorListener implements Animator.AnimatorListener {

    final UGCCameraActivity activity;

    RecordProgressAnimatorListener(UGCCameraActivity act) {
        this.activity = act;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.activity.unusedFlagAi = false;
        if (this.activity.isLongVideoMode()) {
            AlphaAnimation blinkAnimation = new AlphaAnimation(0, 1);
            blinkAnimation.setRepeatMode(Animation.REVERSE);
            blinkAnimation.setRepeatCount(Animation.INFINITE);
            // Alpha from 0 to 1 over 400 ms, reversed and repeated forever, gives an 800 ms blink
            // until onAnimationEnd clears it.
            blinkAnimation.setDuration(400);
            this.activity.topTipIcon.setVisibility(View.VISIBLE);
            this.activity.topTipIcon.startAnimation(blinkAnimation);
            // Integer division gives whole seconds, so 15000 ms becomes 15 before formatTime.
            String str = activity.formatTime(this.activity.recordDurationMs / 1000);
            this.activity.topTipText.setText("00:" + str);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (this.activity.isLongVideoMode()) {
            this.activity.topTipIcon.clearAnimation();
            this.activity.topTipIcon.setVisibility(View.GONE);
            this.activity.topTipText.setText((this.activity.recordDurationMs / 1000) + "秒长视频");
        }
        // An Animator calls onAnimationEnd after onAnimationCancel, so the flag set in cancel
        // stops a cancelled run from finishing the recording; onAnimationStart clears it for the
        // next run.
        if (!this.activity.unusedFlagAi) {
            this.activity.finishRecording();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        this.activity.progressBar.setVisibility(View.GONE);
        this.activity.progressBar.setProgress(0);
        this.activity.unusedFlagAi = true;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
