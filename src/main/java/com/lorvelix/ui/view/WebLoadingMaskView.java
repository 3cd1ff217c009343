/*
 * Masked image view that animates with its visibility. Showing it starts a slide-down and fade-in
 * set that repeats without end. Any other visibility stops that and plays a 500 ms fade from
 * desAlpha to transparent. Every constructor chains to the three-argument one, which turns off the
 * square shape.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import com.lorvelix.campus.R;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

public class WebLoadingMaskView extends PorterShapeImageView {
    /**
     * Peak alpha when fading in, and the starting alpha when fading out.
     */
    float desAlpha = 1.0f;

    private void initShape() {
        setSquare(false);
    }

    public WebLoadingMaskView(Context context) {
        this(context, null);
    }

    public WebLoadingMaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebLoadingMaskView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initShape();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            startAnimation(loadAnimation());
        } else {
            // Clearing first stops the endless set before the fade-out begins.
            this.clearAnimation();
            Animation loadAnimation =  new AlphaAnimation(desAlpha, 0);
            loadAnimation.setDuration(500);
            this.startAnimation(loadAnimation);
        }
    }

    private Animation loadAnimation() {
        AnimationSet animationSet = new AnimationSet(false);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, desAlpha);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        // -1 is Animation.INFINITE; the repeat is set on both children and on the set, so each
        // part restarts after every pass.
        alphaAnimation.setRepeatCount(-1);
        alphaAnimation.setRepeatMode(Animation.RESTART);
        Animation slideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down_in);
        slideAnimation.setRepeatCount(-1);
        slideAnimation.setRepeatMode(Animation.RESTART);
        animationSet.addAnimation(slideAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setRepeatCount(-1);
        animationSet.setRepeatMode(Animation.RESTART);
        return animationSet;
    }
}
