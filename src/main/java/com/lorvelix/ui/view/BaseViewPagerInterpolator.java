/*
 * Quintic ease-out, (t - 1)^5 + 1: maps 0 to 0, 1 to 1, and 0.5 to about 0.97.
 */
package com.lorvelix.ui.view;

import android.view.animation.Interpolator;

final class BaseViewPagerInterpolator implements Interpolator {

	public float getInterpolation(float t) {
		t -= 1.0f;
		return t * t * t * t * t + 1.0f;
	}
}
