/*
 * Animation listener that, after the adapter's own end handling, sets the fragment's overlayView
 * to GONE, hiding it and freeing its layout space once the animation finishes.
 */
package com.lorvelix.ui.fragment;

import android.view.View;
import android.view.animation.Animation;

import com.lorvelix.ui.animation.AnimationEndAdapter;

class HideViewAnimationListener extends AnimationEndAdapter {
    final UGCCameraFragment fragment;

    HideViewAnimationListener(final UGCCameraFragment owner) {
        this.fragment = owner;
    }


    @Override
    public void onAnimationEnd(final Animation animation) {
        super.onAnimationEnd(animation);
        fragment.overlayView.setVisibility(View.GONE);
    }
}
