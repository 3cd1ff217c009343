package com.lorvelix.ui.view.phoneview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

/**
 * Turns the touch events of a PhotoView into drags, pinch scales, taps and double taps, and
 * reports a vertical slide of the unzoomed photo to an OnSlideDownLisenter.
 */
public class VersionedGestureDetector {

    public interface OnGestureListener {
        void onDrag(float dx, float dy);

        void onScale(float scaleFactor, float focusX, float focusY);

        void onTap(float x, float y);

        void onDoubleTap(float x, float y);

        /** True while the photo is not zoomed, so a vertical drag may slide it down. */
        boolean canSlide();
    }

    public interface OnSlideDownLisenter {
        void onSingleTap();

        /** The photo follows the finger down by y pixels. */
        void onSlideScroll(float y);

        /** Released after sliding y pixels down. */
        void onSlideDown(float y);
    }

    private final OnGestureListener listener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;
    private final float touchSlop;
    private OnSlideDownLisenter slideDownListener;
    private float lastX, lastY, downX, downY;
    private boolean dragging;
    private boolean sliding;

    public VersionedGestureDetector(Context context, OnGestureListener listener) {
        this.listener = listener;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                    return false;
                }
                VersionedGestureDetector.this.listener.onScale(factor, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                VersionedGestureDetector.this.listener.onTap(e.getX(), e.getY());
                if (slideDownListener != null) {
                    slideDownListener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                VersionedGestureDetector.this.listener.onDoubleTap(e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setOnSlideDownLisenter(OnSlideDownLisenter slideDownListener) {
        this.slideDownListener = slideDownListener;
    }

    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    public boolean onTouchEvent(MotionEvent ev) {
        tapDetector.onTouchEvent(ev);
        scaleDetector.onTouchEvent(ev);
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                sliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getPointerCount() > 1 || scaleDetector.isInProgress()) {
                    lastX = x;
                    lastY = y;
                    break;
                }
                float dx = x - lastX;
                float dy = y - lastY;
                if (!dragging) {
                    dragging = Math.hypot(x - downX, y - downY) >= touchSlop;
                    if (dragging && slideDownListener != null && listener.canSlide()
                            && y - downY > Math.abs(x - downX)) {
                        sliding = true;
                    }
                }
                if (dragging) {
                    if (sliding) {
                        slideDownListener.onSlideScroll(Math.max(0, y - downY));
                    } else {
                        listener.onDrag(dx, dy);
                    }
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    slideDownListener.onSlideDown(Math.max(0, y - downY));
                }
                dragging = false;
                sliding = false;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The pointer that stays down carries the drag on from where it is.
                int remaining = ev.getActionIndex() == 0 ? 1 : 0;
                lastX = ev.getX(remaining);
                lastY = ev.getY(remaining);
                break;
            default:
                break;
        }
        return true;
    }
}
