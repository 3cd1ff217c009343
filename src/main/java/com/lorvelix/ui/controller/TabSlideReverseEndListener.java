/*
 * When its animation ends, marks the filter tab title selected and the sence tab title unselected.
 * It then re-enables the given view, so the view stays disabled until the slide finishes.
 */
package com.lorvelix.ui.controller;

import android.animation.Animator;
import android.view.View;

import com.lorvelix.ui.animation.SimpleAnimatorListener;

class TabSlideReverseEndListener extends SimpleAnimatorListener {
    final UgcEditFilterMenu host;
    final View view;

    TabSlideReverseEndListener(UgcEditFilterMenu host, View view) {
        this.host = host;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        host.filterTab.titleText.setSelected(true);
        host.senceTab.titleText.setSelected(false);
        view.setEnabled(true);

    }
}
