/*
 * Touch listener on a renderer that pans videoRect when the user drags inside region. Touches are
 * divided by the display width and height, so region and the deltas are fractions of the screen.
 * Along each axis a move is applied only after the finger has travelled more than touchSlop pixels
 * from the last applied position, and only if the bounds check against region passes. onTouch
 * always returns false, so other handlers still receive the event.
 */
package com.lorvelix.ui.controller;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;

import org.wysaid.d.ExtraRenderer;

/**
 * Drags move videoRect's left and top by fractions of the display size, within the bounds checked
 * against region.
 */
public class PuzzleTouchRenderer extends ExtraRenderer implements View.OnTouchListener {

    // The region on screen which can move.
	// (0, 0) is at top left,	(1, 1) at bottom right
    private RectF region = new RectF(0.0f, 0.0f, 1.0f, 1.0f);
    /**
     * Holds the finger position from ACTION_DOWN or from the last applied move, per axis; a
     * rejected move keeps the old anchor, so the distance keeps growing.
     */
    private PointF lastTouch = new PointF();
    private float touchX;
    private float touchY;
    private float deltaX;
    private float deltaY;
    private float touchSlop = SystemUtils.dpToPx(QDApplication.getContext(), 5.0f);

    /**
     * The display size is read once at construction, not the view's size, and is used to turn
     * pixel touches into fractions.
     */
    private float viewWidth = SystemUtils.getDisplayWidth(QDApplication.getContext());
    private float viewHeight = SystemUtils.getDisplayHeight(QDApplication.getContext());

    public void setRegion(RectF region) {
        this.region = region;
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {

        touchX = event.getX();
        touchY = event.getY();

        if (region.contains(touchX / viewWidth, touchY / viewHeight)) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouch.x = touchX;
                    lastTouch.y = touchY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Example: on a display 1080 px wide, a drag of 108 px gives deltaX 0.1; with
                    // left at -0.2 and region.left at 0, the new left of -0.1 still passes the
                    // first test.
                    deltaX = (touchX - lastTouch.x) / viewWidth;
                    deltaY = (touchY - lastTouch.y) / viewHeight;
                    if (Math.abs(touchX - lastTouch.x) > touchSlop) {
                        if (videoRect.left + deltaX <= region.left && videoRect.left + videoRect.right + deltaX >= region.right) {
                            videoRect.left = videoRect.left + deltaX;
                            lastTouch.x = touchX;
                        }
                    }
                    if (Math.abs(touchY - lastTouch.y) > touchSlop) {
                        if (videoRect.top + deltaY <= region.top && videoRect.top + videoRect.bottom + deltaY >= region.bottom) {
                            videoRect.top = videoRect.top + deltaY;
                            lastTouch.y = touchY;
                        }
                    }
                    break;
            }
        }
		return false;
	}

    @Override
    public void release() {
        LogUtils.error("wysaid_ExtraRenderer", "release--Puzzle");
        super.release();
    }
}
