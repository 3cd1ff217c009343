package com.lorvelix.ui.controller;

import android.view.animation.Animation;

import com.lorvelix.ui.animation.AnimationEndAdapter;

class FocusAnimationListener extends AnimationEndAdapter {

    final CameraGestureListener parentListener;

    FocusAnimationListener(CameraGestureListener pl) {
        parentListener = pl;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Clears focusing when the animation ends, so taps are accepted again. Exceptions from resumeContinuousFocus()
        // are swallowed.
        if (parentListener.controller.focusing) {
            parentListener.controller.focusing = false;
            try {
                parentListener.controller.cameraView.resumeContinuousFocus();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
