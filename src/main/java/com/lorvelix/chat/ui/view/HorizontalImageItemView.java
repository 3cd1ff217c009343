/*
 * Image view masked by the chat_photo_mask drawable, which is set once in the constructor through
 * the shape library's setSiShape.
 */
package com.lorvelix.chat.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lorvelix.campus.R;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

public class HorizontalImageItemView extends PorterShapeImageView {
    public HorizontalImageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSiShape(R.drawable.chat_photo_mask);
    }
}
