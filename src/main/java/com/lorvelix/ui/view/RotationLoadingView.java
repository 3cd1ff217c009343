/*
 * ImageView whose drawable, expected to be an AnimationDrawable, plays while visible and fades out
 * when hidden. setVisibility drives the lifecycle. VISIBLE shows the view and starts the frames.
 * Hiding a view that is currently visible runs a 340 ms alpha fade and only applies the new
 * visibility, stops the frames and clears the fade when it ends. Hiding a view that is already
 * hidden applies and stops at once.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.lorvelix.utils.LogUtils;

/**
 * 帧动画加载视图，隐藏时淡出
 *
 */
public class RotationLoadingView extends ImageView {
	String TAG = RotationLoadingView.class.getSimpleName();
	private AnimationDrawable animationDrawable;
	/**
	 * Starting alpha for the fade-out.
	 */
	protected float desAlpha = 1;


	public RotationLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void setVisibility(final int visibility) {
		if (visibility == View.VISIBLE) {
			super.setVisibility(visibility);
			loadStartAnimation();
		} else {
			if (getVisibility() == View.VISIBLE) {
				final AlphaAnimation outAnimation = new AlphaAnimation(desAlpha, 0);
				outAnimation.setDuration(340);
				// fillAfter keeps the view transparent between the end of the fade and the
				// visibility change in onAnimationEnd.
				outAnimation.setFillAfter(true);
				outAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						gone(visibility);
						stop();
						clearAnimation();
					}
				});
				
				// Posting starts the fade on a later pass of the UI thread's queue instead of
				// inside setVisibility.
				post(new Runnable() {
					
					@Override
					public void run() {
						startAnimation(outAnimation);
					}
				});
				
			} else {
				super.setVisibility(visibility);
				stop();
			}
		}
	}
	
	/**
	 * Calls the ImageView version directly, skipping the fade logic; the fade listener uses it to
	 * apply the final visibility.
	 */
	public void gone(int visibility) {
		super.setVisibility(visibility);
	}
	
	private void loadStartAnimation() {
		// Starts only when no drawable is held or it has stopped, so repeated VISIBLE calls leave
		// running frames alone; the cast throws if the drawable is not an AnimationDrawable.
		if (animationDrawable == null || !animationDrawable.isRunning()) {
			animationDrawable = (AnimationDrawable) getDrawable();
			animationDrawable.start();
		}
	}
	
	public void stop() {
		LogUtils.log(TAG, "stop");
		if (animationDrawable != null && animationDrawable.isRunning()) {
			LogUtils.log(TAG, "clearAnimation");
			animationDrawable.stop();
			clearAnimation();
			// Dropping the reference makes the next loadStartAnimation fetch the drawable again.
			animationDrawable = null;
		}
	}
}
