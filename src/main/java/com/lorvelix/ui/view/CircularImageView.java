/*
 * A ShaderImageView whose helper is a CircleShader; its three constructors pass straight to the
 * superclass.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class CircularImageView extends ShaderImageView {

	public CircularImageView(Context context) {
		super(context);
		
	}

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
	}

	/**
	 * Returns a new CircleShader on each call.
	 */
	@Override
	public ShaderHelper createImageViewHelper() {
		return new CircleShader();
	}
}
