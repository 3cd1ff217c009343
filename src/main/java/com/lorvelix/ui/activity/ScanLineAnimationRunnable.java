/*
 * Starts the scan-line sweep. The line is made visible and moved up 262 dp from its current y
 * while fading from 0 to 1 and back to 0. The animation reverses each 3000 ms pass and repeats
 * indefinitely.
 */
package com.lorvelix.ui.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import com.lorvelix.utils.SystemUtils;

class ScanLineAnimationRunnable implements Runnable {

    final ScanQrCodeActivity activity;

    ScanLineAnimationRunnable(ScanQrCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scanLine.setVisibility(View.VISIBLE);
        int offset = SystemUtils.dpToPx(activity, (float) 262);
        // start is read when the runnable runs, so it needs scanLine to be laid out already.
        // Reverse mode moves the line from start up to start minus offset, then back down, pass
        // after pass.
        float start = activity.scanLine.getY();
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f, 0f);
        PropertyValuesHolder y = PropertyValuesHolder.ofFloat("y", start, start - offset);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(activity.scanLine, alpha, y);
        // With INFINITE repeats the animator never ends on its own; only a cancel or end call
        // stops it.
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.setDuration(3000).start();
        animator.addListener(activity.animatorListener);
    }
}
