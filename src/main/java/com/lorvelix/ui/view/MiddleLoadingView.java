/*
 * A HorizontalLoadingView subclass that sets image_final_load as its background when built from
 * XML attributes.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lorvelix.campus.R;
import com.lorvelix.components.common.widget.HorizontalLoadingView;

public class MiddleLoadingView extends HorizontalLoadingView {

    //最终效果
    protected float desAlpha = 0.2f;

    /**
     * This attribute constructor is the only one.
     */
    public MiddleLoadingView(Context context, AttributeSet attr) {
        super(context, attr);

        setBackgroundResource(R.drawable.image_final_load);
    }
}
