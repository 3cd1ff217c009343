/*
 * When its animation ends, marks the sence tab title selected and the filter tab title unselected.
 * It then re-enables the given view, so the view stays disabled until the slide finishes.
 */
package com.lorvelix.ui.controller;

import android.animation.Animator;
import android.view.View;

import com.lorvelix.ui.animation.SimpleAnimatorListener;

class TabSlideSelectEndListener extends SimpleAnimatorListener {
    final UgcEditFilterMenu host;
    final View view;

    TabSlideSelectEndListener(UgcEditFilterMenu host, View view) {
        this.host = host;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        host.filterTab.titleText.setSelected(false);
        host.senceTab.titleText.setSelected(true);
        view.setEnabled(true);

    }
}
