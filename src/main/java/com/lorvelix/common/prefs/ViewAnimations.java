/*
 * Static helpers that play show and hide animations on a view and set its final visibility. Each
 * helper skips the call when the view is already in its target state, so repeated calls do not
 * restart an animation. They then hand off to startAnimation, which disables the view, applies
 * duration, offset and an optional overshoot curve, and attaches AnimationVisibilityListener. That
 * listener restores visibility and the enabled state at the end.
 */
package com.lorvelix.common.prefs;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

import com.lorvelix.campus.R;
import com.lorvelix.utils.LogUtils;

public class ViewAnimations {

	/** 动画 ani_top_fade_in */
	public static final void fadeInFromTop(final View mView, long duration, int startOffset) {
		// Only a view that is not VISIBLE, whether INVISIBLE or GONE, can fade in.
		if (mView.getVisibility() != View.VISIBLE) {
			startAnimation(AnimationUtils.loadAnimation(mView.getContext(), R.anim.ani_top_fade_in), mView, duration, startOffset,
					View.VISIBLE, true);
		}
	}

	/** 动画 ani_top_fade_out */
	public static final void fadeOutToTop(final View mView, long duration, int startOffset) {
		if (mView.getVisibility() == View.VISIBLE) {
			// Overshoot is turned on only here, in fadeInFromTop and in scaleIn.
			startAnimation(AnimationUtils.loadAnimation(mView.getContext(), R.anim.ani_top_fade_out), mView, duration, startOffset,
					View.GONE, true);
		}
	}

	public static final void slideInFromTop(final View view, long duration, int startOffset) {
		if (view.getVisibility() != View.VISIBLE) {
			startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.ani_top_in), view, duration, startOffset, View.VISIBLE,
					false);
		}
	}

	public static final void slideOutToTop(final View view, long duration, int startOffset) {
		if (view.getVisibility() == View.VISIBLE) {
			startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.ani_top_out), view, duration, startOffset, View.GONE,
					false);
		}
	}

	public static final void slideInFromBottom(final View chatBoxBg, long duration, int startOffset) {
		// Uses the same guard as the other show helpers, but logs the skip.
		if (chatBoxBg.getVisibility() == View.VISIBLE) {
			LogUtils.log("AbsDynamicViewController", "bottomIn:return");
		} else {
			startAnimation(AnimationUtils.loadAnimation(chatBoxBg.getContext(), R.anim.ani_bottom_in), chatBoxBg, duration, startOffset,
					View.VISIBLE, false);
		}
	}

	public static final void slideOutToBottom(final View mView, long duration, int startOffset) {
		if (mView.getVisibility() == View.VISIBLE) {
			startAnimation(AnimationUtils.loadAnimation(mView.getContext(), R.anim.ani_bottom_out), mView, duration, startOffset, View.GONE,
					false);
		}
	}

	public static final void fadeInFromBottom(final View view, long duration, int startOffset) {
		if (view.getVisibility() != View.VISIBLE) {
			startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.ani_bottom_fade_in), view, duration, startOffset,
					View.VISIBLE, false);
		}
	}

	public static final void fadeOutToBottom(final View view, long duration, int startOffset) {
		if (view.getVisibility() == View.VISIBLE) {
			startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.ani_bottom_fade_out), view, duration, startOffset,
					View.GONE, false);
		}
	}

	public static final void scaleFadeIn(final View view, long duration, int startOffset) {
		if (view.getVisibility() != View.VISIBLE) {
			// Passing false lets each child keep its own interpolator. Both children run together:
			// the view shrinks from 1.5 times its size while fading in, around its centre, since
			// the pivots are 0.5 of its own width and height.
			AnimationSet set = new AnimationSet(false);
			AlphaAnimation alpha = new AlphaAnimation(0, 1);
			ScaleAnimation scale = new ScaleAnimation(1.5f, 1f, 1.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
			set.setDuration(300);
			set.addAnimation(alpha);
			set.addAnimation(scale);
			startAnimation(set, view, duration, startOffset, View.VISIBLE, false);
		}
	}

	/**
	 * Pivots are fractions of the view's own size, starting from zero scale. So 0.5 and 0.5 grow
	 * the view from its centre, and 0 and 0 grow it from its top-left corner.
	 */
	public static final void scaleIn(float piotX, float piotY, final View view, long duration, int startOffset) {
		if (view.getVisibility() != View.VISIBLE) {
			startAnimation(new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, piotX, Animation.RELATIVE_TO_SELF, piotY), view,
					duration, startOffset, View.VISIBLE, true);
		}
	}

	public static final void fadeIn(final View view, long duration, int startOffset) {
		if (view.getVisibility() != View.VISIBLE) {
			AlphaAnimation alpha = new AlphaAnimation(0, 1);
			startAnimation(alpha, view, duration, startOffset, View.VISIBLE, false);
		}
	}

	public static final void fadeOut(final View view, long duration, int startOffset) {
		if (view.getVisibility() == View.VISIBLE) {
			AlphaAnimation alpha = new AlphaAnimation(1, 0);
			startAnimation(alpha, view, duration, startOffset, View.GONE, false);
		}
	}

	/**
	 * 统一管理
	 */
	public static final void startAnimation(Animation animation, final View view, long duration, int startOffset,
			int visibilityOnEnd, boolean backCurve) {
		// The caller's duration and offset are applied to every animation passed in, whether a set
		// or a single animation.
		animation.setDuration(duration);
		animation.setStartOffset(startOffset);
		// The view ignores input while it animates and stays disabled until
		// AnimationVisibilityListener.onAnimationEnd re-enables it.
		view.setEnabled(false);
		if (backCurve) {
			// Tension 2 makes the motion pass its end value before settling back.
			animation.setInterpolator(new OvershootInterpolator(2));
		}
		animation.setAnimationListener(new AnimationVisibilityListener(view, visibilityOnEnd));
		view.startAnimation(animation);
	}

}
