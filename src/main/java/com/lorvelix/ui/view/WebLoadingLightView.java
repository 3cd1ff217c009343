/*
 * Top loading view with its image cleared by passing resource id 0, leaving the light loading
 * bitmap background as its content.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lorvelix.campus.R;
import com.lorvelix.components.common.widget.TopLoadingView;

public class WebLoadingLightView extends TopLoadingView {

    public WebLoadingLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(0);
        setBackgroundResource(R.drawable.bitmap_webview_loading_light);
    }
}
