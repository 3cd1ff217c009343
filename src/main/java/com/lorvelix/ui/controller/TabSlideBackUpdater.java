/*
 * On each animation frame, reads the animated value as a float x position and moves the host's tab
 * indicator there.
 */
package com.lorvelix.ui.controller;

import android.animation.ValueAnimator;

class TabSlideBackUpdater implements ValueAnimator.AnimatorUpdateListener {
    final UgcEditFilterMenu host;

    TabSlideBackUpdater(UgcEditFilterMenu host) {
        this.host = host;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float x = (float) animation.getAnimatedValue();
        host.tabIndicator.setX(x);
    }
}
