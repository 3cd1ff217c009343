/*
 * PorterShapeImageView preset with the story_bg_round_corner drawable as its mask shape and square
 * sizing turned off. The two shorter constructors chain to the three-argument one, so every
 * instance gets these settings.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lorvelix.campus.R;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

public class RoundCornerImageView extends PorterShapeImageView {

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 设置默认圆角
        setSiShape(R.drawable.story_bg_round_corner);
        setSquare(false);
    }

}
