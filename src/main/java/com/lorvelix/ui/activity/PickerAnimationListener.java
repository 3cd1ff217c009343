/*
 * Flips the album-list state as an arrow animation starts, using the arrow icon's selected flag to
 * record whether the bottom list is shown.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.view.animation.Animation;

class PickerAnimationListener implements Animation.AnimationListener {
    final PickerAlbumActivity owner;

    PickerAnimationListener(PickerAlbumActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The toggle runs in onAnimationStart, so the list appears or vanishes as the animation
        // begins. A selected arrow means the list is open, so it is hidden and the arrow
        // deselected.
        if (owner.arrowIcon.isSelected()) {
            owner.listBottom.setVisibility(View.GONE);
            owner.arrowIcon.setSelected(false);
        } else {
            owner.listBottom.setVisibility(View.VISIBLE);
            owner.arrowIcon.setSelected(true);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
