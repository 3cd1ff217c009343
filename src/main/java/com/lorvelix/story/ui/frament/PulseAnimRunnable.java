/*
 * Plays a one-off pulse on the fragment's likeHeartView. It tilts the heart by a random angle,
 * then runs scale and alpha animators side by side, so the heart appears, grows, holds and fades
 * out.
 */
package com.lorvelix.story.ui.frament;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.ArrayList;
import java.util.Random;

class PulseAnimRunnable implements Runnable {
    final StoryFinalFragment fragment;

    PulseAnimRunnable(StoryFinalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        ArrayList<Animator> animatorList = new ArrayList<Animator>();
        // The five keyframes are spread evenly over 1167 ms, about 292 ms apart. Scale goes 0.8,
        // 1.1, 1.0, 1.0, 1.2 while alpha goes 0, 0.9, 1, 1, 0, so the heart ends invisible.
        ObjectAnimator animX = ObjectAnimator.ofFloat(fragment.likeHeartView, "ScaleX", 0.8f, 1.1f, 1.0f, 1.0f, 1.2f);
        animX.setDuration(1167);
        ObjectAnimator animY = ObjectAnimator.ofFloat(fragment.likeHeartView, "ScaleY", 0.8f, 1.1f, 1.0f, 1.0f, 1.2f);
        animY.setDuration(1167);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(fragment.likeHeartView, "alpha", 0.0f, 0.9f, 1.0f, 1.0f, 0.0f);
        alpha.setDuration(1167);

        Random rand = new Random(System.currentTimeMillis());
        // nextInt(91) returns 0 to 90, so the rotation is -45 to 45 degrees; for example, 10 gives
        // -35.
        fragment.likeHeartView.setRotation(rand.nextInt(91) - 45);
        // The three animators are started back to back, so they run in parallel.
        alpha.start();
        animX.start();
        animY.start();
    }
}
