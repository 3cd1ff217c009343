package com.lorvelix.ui.controller;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.widget.TextView;

/**
 * AnimatorListener for the add-buddy press animation. When it ends, the listener:
 *   - cancels the finished animator
 *   - sets the controller's action mode to 9 (request waiting)
 *   - plays a 300ms scaleX / scaleY bounce (0.9 → 1.05 → 0.95 → 1.0) on the same
 *     add-buddy text view.
 *
 * The other callbacks (onAnimationStart / onAnimationCancel / onAnimationRepeat) are no-ops.
 */
class AddBuddyAnimListener implements Animator.AnimatorListener {

    final ProfileCardController controller;
    final TextView pressButton;

    AddBuddyAnimListener(ProfileCardController controller, TextView view) {
        this.controller = controller;
        this.pressButton = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Cancelling an animator that has already ended has no further effect, so no extra
        // callbacks run.
        animation.cancel();
        // Switches to mode 9 first, so the next tap no longer sends a request while the bounce
        // plays.
        controller.applyActionMode(9);

        // The bounce starts at 0.9, where the press shrink ended, so the view does not jump.
        PropertyValuesHolder sx = PropertyValuesHolder.ofFloat(
                "scaleX", 0.9f, 1.05f, 0.95f, 1.0f);
        PropertyValuesHolder sy = PropertyValuesHolder.ofFloat(
                "scaleY", 0.9f, 1.05f, 0.95f, 1.0f);
        ObjectAnimator.ofPropertyValuesHolder(pressButton, sx, sy)
                .setDuration(300L)
                .start();
    }
}
