/*
 * Animation listener that, after the adapter's own end handling, makes the overlayView visible, so
 * the overlay appears only once the animation has finished.
 */
package com.lorvelix.ui.fragment;

import android.view.View;
import android.view.animation.Animation;

import com.lorvelix.ui.animation.AnimationEndAdapter;

class ShowViewAnimationListener extends AnimationEndAdapter {
    final UGCCameraFragment fragment;

    ShowViewAnimationListener(final UGCCameraFragment owner) {
        this.fragment = owner;
    }


    @Override
    public void onAnimationEnd(final Animation animation) {
        super.onAnimationEnd(animation);
        fragment.overlayView.setVisibility(View.VISIBLE);
    }
}
