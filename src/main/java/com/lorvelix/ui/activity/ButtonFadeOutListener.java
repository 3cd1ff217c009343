/*
 * Clears the front take button's image and background when its animation ends, unless unusedFlagAo
 * is set; RecordGestureListener sets that flag on events 4 and 5.
 */
package com.lorvelix.ui.activity;

import android.view.animation.Animation;

import com.lorvelix.ui.animation.AnimationEndAdapter;

class ButtonFadeOutListener extends AnimationEndAdapter {

    final UGCCameraActivity activity;

    ButtonFadeOutListener(UGCCameraActivity act) {
        this.activity = act;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (!this.activity.unusedFlagAo) {
            this.activity.takeButtonFront.setImageDrawable(null);
            this.activity.takeButtonFront.setBackgroundDrawable(null);
        }
    }
}
