package com.lorvelix.ui.activity;

import android.view.animation.Animation;

/**
 * Replays the album arrow's bounce one second after each run ends, for as long as the screen
 * shows.
 */
class AnimationEndListener implements Animation.AnimationListener {
    final PickerAlbumActivity activity;
    final Animation animation;

    AnimationEndListener(PickerAlbumActivity activity, Animation animation) {
        this.activity = activity;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (!activity.isFinishing()) {
            activity.arrowIcon.postDelayed(new PickerAnimationRunnable(this), 1000);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
