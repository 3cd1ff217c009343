/*
 * HorizontalScrollView subclass that only forwards the three standard constructors and adds no
 * behaviour, so it acts exactly like its parent.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class NHorizontalScrollView extends HorizontalScrollView{

    public NHorizontalScrollView(Context context) {
        super(context);
    }

    public NHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }




}
