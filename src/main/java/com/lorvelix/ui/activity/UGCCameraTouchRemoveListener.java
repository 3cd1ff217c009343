/*
 * Removes the stored view from its container on the first touch event of any kind. It returns
 * false, so the touch is not consumed and normal handling continues.
 */
package com.lorvelix.ui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

class UGCCameraTouchRemoveListener implements View.OnTouchListener {
    final UGCCameraActivity activity;
    final ViewGroup container;
    final View view;

    UGCCameraTouchRemoveListener(UGCCameraActivity activity, ViewGroup container, View view) {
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
