/*
 * Picks a color from a view's rendered image as the user drags over it and reports changes to an
 * OnColorChangeListener. On touch down it captures the view's drawing cache as a bitmap, reusing
 * it while it is not recycled, and recomputes the hit area. Down and move then sample the pixel at
 * the bitmap's horizontal center, at the touch's y. Only changes are reported, so dragging within
 * one color band fires a single callback.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.lorvelix.utils.SystemUtils;

public class VerticalColorSelector implements View.OnTouchListener {

    /**
     * Vertical inset in pixels, converted from dp in the constructor and trimmed off the top and
     * bottom of the hit area.
     */
    private int offset;

    Bitmap mBitmap;
    /**
     * 颜色拾取器矩形大小
     */
    private Rect mViewRect = new Rect();
    /**
     * 当前显示的颜色
     */
    private int mCurrentColor;


    public VerticalColorSelector(Context context, int offset) {
        this.offset = SystemUtils.dpToPx(context, offset);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Recomputed on each down. Until the first down the rect is empty, so moves before
                // it pick nothing.
                view.getLocalVisibleRect(mViewRect);

                // For example, 10dp at density 2 trims 20px from each end, so touches within 20px
                // of the top or bottom pick nothing.
                mViewRect.top += offset;
                mViewRect.bottom -= offset;

                if (mBitmap == null || mBitmap.isRecycled()) {
                    view.setDrawingCacheEnabled(true);
                    view.buildDrawingCache();
                    mBitmap = view.getDrawingCache();
                }

                if (mBitmap != null && !mBitmap.isRecycled()) {
                    if (mViewRect.contains(x, y)) {
                        int pixelColor;
                        // x is pinned to the bitmap's center, so only the vertical touch position
                        // selects the color.
                        pixelColor = mBitmap.getPixel(mBitmap.getWidth() / 2, y);
                        if (pixelColor != mCurrentColor) {
                            mCurrentColor = pixelColor;
                            changeColor();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mBitmap != null && !mBitmap.isRecycled()) {
                    if (mViewRect.contains(x, y)) {
                        int pixelColor;
                        pixelColor = mBitmap.getPixel(mBitmap.getWidth() / 2, y);
                        if (pixelColor != mCurrentColor) {
                            mCurrentColor = pixelColor;
                            changeColor();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                break;


        }
        // Always consumes the event, so the view keeps receiving the move events that follow a
        // down.
        return true;
    }

    private void changeColor() {
        if (mColorChangeListener != null) {
            mColorChangeListener.onColorChange(mCurrentColor);
        }
    }

    private OnColorChangeListener mColorChangeListener;

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.mColorChangeListener = listener;
    }

    public static interface OnColorChangeListener {
        public void onColorChange(int color);
    }
}
