/*
 * Abstract LinearLayout that, on construction, inflates view_close_light and adds it as its child.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvelix.campus.R;

public abstract class CloseLightView extends LinearLayout {
    public Context mContext;

    public CloseLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    private void init() {
        // With a null parent the layout root's params are dropped, so addView gives it
        // LinearLayout defaults.
        View view = LayoutInflater.from(mContext).inflate(R.layout
                .view_close_light, null);
        addView(view);
    }
}
