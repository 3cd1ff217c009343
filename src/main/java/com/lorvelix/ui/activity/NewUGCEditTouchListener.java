/*
 * Feeds every touch on its view to the activity's gesture detector. The view consumes the event
 * only when the detector reports it handled.
 */
package com.lorvelix.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class NewUGCEditTouchListener implements View.OnTouchListener {

    final NewUGCEditActivity activity;

    NewUGCEditTouchListener(NewUGCEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.gestureDetector.onTouchEvent(event);
    }
}
