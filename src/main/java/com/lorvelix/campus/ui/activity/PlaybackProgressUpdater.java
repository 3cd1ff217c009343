/*
 * Shows each animation frame's value as plain text in timerText. The cast to Integer requires an
 * animator that produces int values, as ValueAnimator.ofInt does; frames with a null value are
 * skipped.
 */
package com.lorvelix.campus.ui.activity;

import android.animation.ValueAnimator;

/**
 * Updater that shows the animator's current value in the timer text view.
 */
class PlaybackProgressUpdater implements ValueAnimator.AnimatorUpdateListener {

    final BGMEditActivity activity;

    PlaybackProgressUpdater(BGMEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Object animatedValue = animation.getAnimatedValue();
        if (animatedValue != null) {
            int value = (Integer) animatedValue;
            activity.timerText.setText("" + value);
        }
    }
}
