package com.lorvelix.components.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The loading image shown along the top of a page while it loads.
 */
public class TopLoadingView extends ImageView {

    public TopLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
