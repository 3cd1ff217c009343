package com.lorvelix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The background panel of the chat detail panel; it wraps its content.
 */
public class WrapGroundLinearlayout extends LinearLayout {

    public WrapGroundLinearlayout(Context context) {
        super(context);
    }

    public WrapGroundLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
