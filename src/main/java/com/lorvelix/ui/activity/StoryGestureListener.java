package com.lorvelix.ui.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gestures on the story editor: a sideways fling switches the filter, leftward to the next one.
 */
class StoryGestureListener extends GestureDetector.SimpleOnGestureListener {

    final UGCEditStoryActivity activity;

    StoryGestureListener(UGCEditStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (Math.abs(velocityX) <= Math.abs(velocityY)) {
            return false;
        }
        activity.editController.switchFilter(velocityX < 0);
        return true;
    }
}
