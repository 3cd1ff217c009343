package com.lorvelix.ui.activity;

import android.view.animation.Animation;

import com.lorvelix.ui.animation.AnimationEndAdapter;

class RecordAnimationEndListener extends AnimationEndAdapter {

    final UGCCameraActivity activity;

    RecordAnimationEndListener(UGCCameraActivity act) {
        this.activity = act;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // clickLocked makes this one-shot: only the first end after locking calls resumeContinuousFocus(), and its
        // exceptions are printed and swallowed.
        if (activity.clickLocked) {
            activity.clickLocked = false;
            try {
                this.activity.cameraView.resumeContinuousFocus();
            } catch (java.lang.Exception e) {
                e.printStackTrace();
            }
        }
    }
}
