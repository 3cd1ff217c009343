/*
 * Logs the incoming bitmap's size next to the view's current size on every setImageBitmap call,
 * then sets the bitmap as usual.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorvelix.utils.LogUtils;

public class WarpImageView extends ImageView {


    public WarpImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        if (bm != null) {
            LogUtils.error("testImageView", bm.getWidth() + ":::" + bm.getHeight() + "w:" + getWidth() + "h" + getHeight());
        }
        super.setImageBitmap(bm);
    }
}
