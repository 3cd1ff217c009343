package com.lorvelix.ui.view.phoneview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Zooms and pans the image of an ImageView through its image matrix: a base matrix places the
 * drawable by the scale type, and a second one holds the user's pinch, double tap and drag.
 */
public class PhotoViewAttacher implements View.OnTouchListener, VersionedGestureDetector.OnGestureListener {

    public interface OnPhotoTapListener {
        /** x and y are the tap's place in the drawable, from 0 to 1. */
        void onPhotoTap(View view, float x, float y);
    }

    public interface OnMatrixChangedListener {
        /** rect is the drawable's bounds on the view after the change. */
        void onMatrixChanged(RectF rect);
    }

    static final float MIN_SCALE = 1.0f;
    static final float MID_SCALE = 2.0f;
    static final float MAX_SCALE = 3.0f;

    private final ImageView imageView;
    private final VersionedGestureDetector gestureDetector;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final float[] values = new float[9];
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private OnPhotoTapListener photoTapListener;
    private OnMatrixChangedListener matrixChangedListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        gestureDetector = new VersionedGestureDetector(imageView.getContext(), this);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        if (scaleType != null && scaleType != ImageView.ScaleType.MATRIX && scaleType != this.scaleType) {
            this.scaleType = scaleType;
            update();
        }
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        matrixChangedListener = listener;
    }

    public void setOnSlideDownLisenter(VersionedGestureDetector.OnSlideDownLisenter listener) {
        gestureDetector.setOnSlideDownLisenter(listener);
    }

    /** The user's zoom: 1 while the image shows as its scale type places it. */
    public float getScale() {
        suppMatrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    public void setScale(float scale, float focusX, float focusY) {
        if (scale < MIN_SCALE || scale > MAX_SCALE) {
            return;
        }
        suppMatrix.postScale(scale / getScale(), scale / getScale(), focusX, focusY);
        checkAndDisplay();
    }

    public RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(rect);
        return rect;
    }

    /** Places the drawable anew by the scale type and drops the user's zoom. */
    public void update() {
        Drawable d = imageView.getDrawable();
        int viewW = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewH = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && viewW > 0 && viewH > 0) {
            float dw = d.getIntrinsicWidth();
            float dh = d.getIntrinsicHeight();
            float widthScale = viewW / dw;
            float heightScale = viewH / dh;
            if (scaleType == ImageView.ScaleType.CENTER) {
                baseMatrix.postTranslate((viewW - dw) / 2f, (viewH - dh) / 2f);
            } else if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                float scale = Math.max(widthScale, heightScale);
                baseMatrix.postScale(scale, scale);
                baseMatrix.postTranslate((viewW - dw * scale) / 2f, (viewH - dh * scale) / 2f);
            } else if (scaleType == ImageView.ScaleType.CENTER_INSIDE) {
                float scale = Math.min(1.0f, Math.min(widthScale, heightScale));
                baseMatrix.postScale(scale, scale);
                baseMatrix.postTranslate((viewW - dw * scale) / 2f, (viewH - dh * scale) / 2f);
            } else {
                Matrix.ScaleToFit fit = Matrix.ScaleToFit.CENTER;
                if (scaleType == ImageView.ScaleType.FIT_START) {
                    fit = Matrix.ScaleToFit.START;
                } else if (scaleType == ImageView.ScaleType.FIT_END) {
                    fit = Matrix.ScaleToFit.END;
                } else if (scaleType == ImageView.ScaleType.FIT_XY) {
                    fit = Matrix.ScaleToFit.FILL;
                }
                baseMatrix.setRectToRect(new RectF(0, 0, dw, dh), new RectF(0, 0, viewW, viewH), fit);
            }
        }
        suppMatrix.reset();
        checkAndDisplay();
    }

    Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (imageView.getDrawable() == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && v.getParent() != null) {
            // Keeps a pager from taking the drag while the image can still move.
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onDrag(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        checkAndDisplay();
        RectF rect = getDisplayRect();
        if (imageView.getParent() != null && rect != null && !gestureDetector.isScaling()) {
            // At a horizontal edge the pager may take over the swipe.
            boolean atEdge = rect.left >= 0 && dx > 0 || rect.right <= imageView.getWidth() && dx < 0;
            imageView.getParent().requestDisallowInterceptTouchEvent(!atEdge);
        }
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float target = getScale() * scaleFactor;
        if (target > MAX_SCALE) {
            scaleFactor = MAX_SCALE / getScale();
        } else if (target < MIN_SCALE) {
            scaleFactor = MIN_SCALE / getScale();
        }
        suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
        checkAndDisplay();
    }

    @Override
    public void onTap(float x, float y) {
        RectF rect = getDisplayRect();
        if (photoTapListener != null && rect != null && rect.contains(x, y)) {
            photoTapListener.onPhotoTap(imageView, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
        }
    }

    @Override
    public void onDoubleTap(float x, float y) {
        float scale = getScale();
        if (scale < MID_SCALE) {
            setScale(MID_SCALE, x, y);
        } else if (scale < MAX_SCALE) {
            setScale(MAX_SCALE, x, y);
        } else {
            setScale(MIN_SCALE, x, y);
        }
    }

    @Override
    public boolean canSlide() {
        return getScale() <= MIN_SCALE;
    }

    /**
     * Keeps the image on the view: along a side where it is smaller than the view it stays where
     * the scale type put it (centred once zoomed), and no gap opens at an edge where it is larger.
     */
    private void checkAndDisplay() {
        RectF rect = getDisplayRect();
        Drawable d = imageView.getDrawable();
        if (rect != null) {
            RectF base = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            baseMatrix.mapRect(base);
            boolean zoomed = getScale() > MIN_SCALE;
            float viewW = imageView.getWidth();
            float viewH = imageView.getHeight();
            float dx = 0, dy = 0;
            if (rect.height() <= viewH) {
                dy = (zoomed ? (viewH - rect.height()) / 2f : base.top) - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewH) {
                dy = viewH - rect.bottom;
            }
            if (rect.width() <= viewW) {
                dx = (zoomed ? (viewW - rect.width()) / 2f : base.left) - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < viewW) {
                dx = viewW - rect.right;
            }
            suppMatrix.postTranslate(dx, dy);
        }
        imageView.setImageMatrix(getDrawMatrix());
        if (matrixChangedListener != null) {
            RectF displayRect = getDisplayRect();
            if (displayRect != null) {
                matrixChangedListener.onMatrixChanged(displayRect);
            }
        }
    }
}
