package com.lorvelix.members.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.lorvelix.utils.SystemUtils;

class GuideTransitionListener implements Animator.AnimatorListener {
    final NewGuideActivity activity;

    GuideTransitionListener(NewGuideActivity act) {
        activity = act;
    }


    @Override
    public void onAnimationStart(Animator animator) {

    }

    /**
     * Only the end of the first animation matters. The register button then rises 175dp and the
     * login button 115dp together over 400 ms, easing out, from 50dp below the bottom to where
     * NewGuideActivity's final layout puts them (125dp and 65dp).
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        // Both animations start from 0, so any earlier translation is reset first.
        ObjectAnimator shiftLogoAnimator = ObjectAnimator.ofFloat(activity.registerButton, View.TRANSLATION_Y, 0, -SystemUtils.dpToPx(activity, 175.0F)).setDuration(400);
        ObjectAnimator shiftManifestoAnimator = ObjectAnimator.ofFloat(activity.loginButton, View.TRANSLATION_Y, 0, -SystemUtils.dpToPx(activity, 115.0F)).setDuration(400);
        AnimatorSet animationSet = new AnimatorSet();
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.playTogether(shiftLogoAnimator, shiftManifestoAnimator);
        animationSet.start();
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
