package com.lorvelix.ui.view.crop;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The crop frame that CropImageView draws over the image: a thin white border around its bounds
 * with a thicker mark at each corner.
 */
public class FloatDrawable extends Drawable {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FloatDrawable() {
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0xffffffff);
        borderPaint.setStrokeWidth(2f);
        cornerPaint.setStyle(Paint.Style.FILL);
        cornerPaint.setColor(0xffffffff);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        canvas.drawRect(r, borderPaint);
        // Corner marks: a quarter of the shorter side long, 6 px thick, inside the frame.
        int len = Math.min(r.width(), r.height()) / 4;
        int t = 6;
        canvas.drawRect(r.left, r.top, r.left + len, r.top + t, cornerPaint);
        canvas.drawRect(r.left, r.top, r.left + t, r.top + len, cornerPaint);
        canvas.drawRect(r.right - len, r.top, r.right, r.top + t, cornerPaint);
        canvas.drawRect(r.right - t, r.top, r.right, r.top + len, cornerPaint);
        canvas.drawRect(r.left, r.bottom - t, r.left + len, r.bottom, cornerPaint);
        canvas.drawRect(r.left, r.bottom - len, r.left + t, r.bottom, cornerPaint);
        canvas.drawRect(r.right - len, r.bottom - t, r.right, r.bottom, cornerPaint);
        canvas.drawRect(r.right - t, r.bottom - len, r.right, r.bottom, cornerPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        borderPaint.setAlpha(alpha);
        cornerPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        borderPaint.setColorFilter(colorFilter);
        cornerPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
