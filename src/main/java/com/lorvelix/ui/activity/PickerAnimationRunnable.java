/*
 * When run, starts the animation held by an AnimationEndListener on the picker activity's arrow
 * icon.
 */
package com.lorvelix.ui.activity;

class PickerAnimationRunnable implements Runnable {
    final AnimationEndListener owner;

    PickerAnimationRunnable(AnimationEndListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.arrowIcon.startAnimation(owner.animation);
    }
}
