/*
 * Forwards every touch on the view to the activity's gesture detector, consuming the event only
 * when the detector reports handling it.
 */
package com.lorvelix.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class StoryTouchListener implements View.OnTouchListener {

    final UGCEditStoryActivity activity;

    StoryTouchListener(UGCEditStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.gestureDetector.onTouchEvent(event);
    }

}
