/*
 * FrameLayout that forwards each size change to an optional OnResizeListener after the superclass
 * has handled it, passing new width and height, then old width and height.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ResizeFrameLayout extends FrameLayout {

	private OnResizeListener mListener;

	public void setOnResizeListener(OnResizeListener l) {
		this.mListener = l;
	}

	public ResizeFrameLayout(android.content.Context context,
			android.util.AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// With no listener set, size changes pass without notice.
		if (mListener != null)
			mListener.OnResize(w, h, oldw, oldh);
	}

	public static interface OnResizeListener {
		void OnResize(int w, int h, int oldw, int oldh);
	}

}
