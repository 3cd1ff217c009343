package com.lorvelix.ui.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the collect-GIF button once its closing zoom has played.
 */
class ImagePagerAnimationListener implements Animation.AnimationListener {
    final ImagePagerActivity activity;

    ImagePagerAnimationListener(ImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.gifButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
