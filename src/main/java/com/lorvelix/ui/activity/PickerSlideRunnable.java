/*
 * Wraps a given TranslateAnimation in a Runnable that starts it on the picker's arrow icon, for
 * code that posts or schedules it.
 */
package com.lorvelix.ui.activity;

import android.view.animation.TranslateAnimation;

class PickerSlideRunnable implements Runnable {

    final PickerAlbumActivity owner;
    final TranslateAnimation animation;

    PickerSlideRunnable(PickerAlbumActivity owner, TranslateAnimation animation) {
        this.owner = owner;
        this.animation = animation;
    }

    @Override
    public void run() {
        owner.arrowIcon.startAnimation(animation);
    }
}
