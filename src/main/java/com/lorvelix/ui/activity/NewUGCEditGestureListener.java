/*
 * Gesture handling on the edit canvas: a single tap starts text editing, and a fast horizontal
 * fling switches filters.
 */
package com.lorvelix.ui.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

class NewUGCEditGestureListener implements GestureDetector.OnGestureListener {

    final NewUGCEditActivity activity;

    NewUGCEditGestureListener(NewUGCEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A tap starts editing only when not already editing, and only then reports the event
        // consumed.
        if (!activity.bottomPanelController.isEditing()) {
            activity.bottomPanelController.startEdit();
            return true;
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // velocityX must exceed slideDistance in either direction. With slideDistance 500, 800
        // calls switchFilter(false) and -800 calls switchFilter(true). 300 does nothing, though
        // the fling is still consumed.
        if (velocityX > activity.slideDistance) {
            activity.editController.switchFilter(false);
        } else if (velocityX < -activity.slideDistance) {
            activity.editController.switchFilter(true);
        }
        return true;
    }
}
