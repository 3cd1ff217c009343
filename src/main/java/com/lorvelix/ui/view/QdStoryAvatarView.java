/*
 * Image view that clips its picture to the global_avatar_mask_st drawable and keeps itself square;
 * the shorter constructors chain into the three-argument one, so creation from code and from XML
 * both apply the mask.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lorvelix.campus.R;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

public class QdStoryAvatarView extends PorterShapeImageView {
    public QdStoryAvatarView(Context context) {
        this(context, null);
    }

    public QdStoryAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public QdStoryAvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSiShape(R.drawable.global_avatar_mask_st);
        setSquare(true);

    }

}
