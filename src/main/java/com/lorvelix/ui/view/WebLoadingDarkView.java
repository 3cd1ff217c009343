/*
 * Same fading, sliding loading mask as its parent, drawn over a dark loading bitmap background.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lorvelix.campus.R;

public class WebLoadingDarkView extends WebLoadingMaskView {
    public WebLoadingDarkView(Context context, AttributeSet attrs) {
        super(context,attrs);
        setBackgroundResource(R.drawable.bitmap_webview_loading_dark);
    }
}
