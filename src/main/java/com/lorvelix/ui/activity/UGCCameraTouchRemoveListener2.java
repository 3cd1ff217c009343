/*
 * Removes the stored view from its container on any touch event. Returning false leaves the touch
 * unconsumed, so the touched view still handles it.
 */
package com.lorvelix.ui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

class UGCCameraTouchRemoveListener2 implements View.OnTouchListener {
    final UGCCameraActivity activity;
    final ViewGroup container;
    final View view;

    UGCCameraTouchRemoveListener2(UGCCameraActivity activity, ViewGroup container, View view) {
        this.activity = activity;
        this.container = container;
        this.view = view;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        container.removeView(view);
        return false;
    }
}
