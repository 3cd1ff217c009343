package com.lorvelix.components.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar that shows that something loads, drawn by its background.
 */
public class HorizontalLoadingView extends View {

    public HorizontalLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
