package com.lorvelix.ui.view.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.lorvelix.ui.view.crop.FloatDrawable;

/**
 * Shows a picture fitted into the view with a crop frame over it. The frame is held in picture
 * pixels (set by CropImage); dragging inside it moves it, kept within the picture.
 */
public class CropImageView extends ImageView {

    private final FloatDrawable frameDrawable = new FloatDrawable();
    private final Matrix baseMatrix = new Matrix();
    private Bitmap bitmap;
    private RectF cropRect;
    private float lastX, lastY;
    private boolean dragging;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    /** Drops the picture and the frame. */
    public void clear() {
        bitmap = null;
        cropRect = null;
        setImageBitmap(null);
    }

    /** Shows the picture fitted and centred in the view, forgetting any earlier frame when reset. */
    public void setImageBitmapResetBase(Bitmap bm, boolean reset) {
        bitmap = bm;
        if (reset) {
            cropRect = null;
        }
        setImageBitmap(bm);
        fitBase();
    }

    public void setCropRect(RectF rect) {
        cropRect = rect;
        invalidate();
    }

    public RectF getCropRect() {
        return cropRect;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitBase();
    }

    private void fitBase() {
        baseMatrix.reset();
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f,
                    (getHeight() - bitmap.getHeight() * scale) / 2f);
        }
        setImageMatrix(baseMatrix);
        invalidate();
    }

    private RectF frameOnScreen() {
        RectF r = new RectF(cropRect);
        baseMatrix.mapRect(r);
        return r;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || cropRect == null) {
            return;
        }
        RectF r = frameOnScreen();
        canvas.save();
        canvas.clipRect(r, Region.Op.DIFFERENCE);
        canvas.drawColor(0x88000000);
        canvas.restore();
        frameDrawable.setBounds(new Rect((int) r.left, (int) r.top, (int) r.right, (int) r.bottom));
        frameDrawable.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || cropRect == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = frameOnScreen().contains(event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    float[] v = new float[9];
                    baseMatrix.getValues(v);
                    float scale = v[Matrix.MSCALE_X];
                    float dx = (event.getX() - lastX) / scale;
                    float dy = (event.getY() - lastY) / scale;
                    // The frame stays inside the picture.
                    dx = Math.max(-cropRect.left, Math.min(dx, bitmap.getWidth() - cropRect.right));
                    dy = Math.max(-cropRect.top, Math.min(dy, bitmap.getHeight() - cropRect.bottom));
                    cropRect.offset(dx, dy);
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                }
                return dragging;
            default:
                dragging = false;
                return true;
        }
    }
}
