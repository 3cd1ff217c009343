/*
 * Shows progressBar when its animation ends, unless unusedFlagAo is set, which
 * RecordGestureListener does on events 4 and 5, so a late end cannot reveal the bar.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.view.animation.Animation;

import com.lorvelix.ui.animation.AnimationEndAdapter;

class SurfaceViewShowListener extends AnimationEndAdapter {

    final UGCCameraActivity activity;

    SurfaceViewShowListener(UGCCameraActivity act) {
        this.activity = act;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (!this.activity.unusedFlagAo) {
            this.activity.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
