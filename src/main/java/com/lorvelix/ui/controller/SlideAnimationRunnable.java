package com.lorvelix.ui.controller;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * Runnable used by animateY(). When run:
 *   - creates an ObjectAnimator on the target view's "y" property from
 *     (fromY → toY) with the given duration
 *   - if `withBounce` is true, applies an OvershootInterpolator
 *   - sets the start delay (200ms when bouncing, 0 otherwise)
 *   - starts the animation
 */
class SlideAnimationRunnable implements Runnable {

    final ProfileCardController controller;
    final View targetView;
    final float fromY;
    final float toY;
    final long duration;
    final boolean withBounce;

    SlideAnimationRunnable(ProfileCardController controller, View view,
                           float fromY, float toY, long duration, boolean withBounce) {
        this.controller = controller;
        this.targetView = view;
        this.fromY = fromY;
        this.toY = toY;
        this.duration = duration;
        this.withBounce = withBounce;
    }

    @Override
    public void run() {
        // "y" sets the view's absolute Y within its parent, so fromY and toY are positions, not
        // translation offsets.
        ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, "y", fromY, toY);
        animator.setDuration(duration);
        if (withBounce) {
            animator.setInterpolator(new OvershootInterpolator());
        }
        // The 200ms delay applies only to bouncing views, so the panel's children start moving
        // after the panel does.
        animator.setStartDelay(withBounce ? 200L : 0L);
        animator.start();
    }
}
