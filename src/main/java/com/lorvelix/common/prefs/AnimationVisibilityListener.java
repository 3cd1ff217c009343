/*
 * Applies view state around an animation started by ViewAnimations.startAnimation: it shows the
 * view at the start, then sets the final visibility and re-enables the view at the end.
 */
package com.lorvelix.common.prefs;

import android.view.View;
import android.view.animation.Animation;

final class AnimationVisibilityListener implements Animation.AnimationListener{
		
		final View view;
		final int visibilityOnEnd;
		
		AnimationVisibilityListener(View view, int visibilityOnEnd){
			this.view = view;
			this.visibilityOnEnd = visibilityOnEnd;
		}
		
		
		@Override
		public void onAnimationStart(Animation animation) {
			view.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			view.setVisibility(visibilityOnEnd);
			// Undoes the setEnabled(false) made just before the animation started.
			view.setEnabled(true);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}
