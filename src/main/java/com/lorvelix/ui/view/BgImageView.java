/*
 * ImageView locked to CENTER_CROP that, when the drawable is taller than the padded content area,
 * shifts its drawing down by half the excess of its height scaled to the content width.
 * setScaleType is overridden as final and ignores every call, so only the constructors set the
 * scale type.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 等比缩放
 */
public class BgImageView extends ImageView {

    private static final String TAG = BgImageView.class.getSimpleName();

    public BgImageView(Context context) {
        super(context);
        super.setScaleType(ScaleType.CENTER_CROP);
    }

    public BgImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.CENTER_CROP);
    }

    public BgImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            super.onDraw(canvas);
            return;
        }

        int intrinsicW = drawable.getBounds().width();
        int intrinsicH = drawable.getBounds().height();

        int viewW = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewH = getHeight() - getPaddingTop() - getPaddingBottom();

        // calculate scale factor
        canvas.save();
        if (intrinsicH > viewH) {
            // Drawable height scaled to the content width, in integer arithmetic before widening:
            // content width 1000, bounds 500x1000 and content height 800 give 2000, so translateY
            // is (2000 - 800) * 0.5 = 600.
            float scale = viewW * intrinsicH / intrinsicW;
            float translateY = (scale - viewH) * 0.5f;
            canvas.translate(0, translateY);
        }
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    public final void setScaleType(ScaleType scaleType) {
        return;
    }

}
