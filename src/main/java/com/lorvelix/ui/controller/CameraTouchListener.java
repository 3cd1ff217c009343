/*
 * Routes touches on the focus view first to the controller's optional touchListener, whose result
 * is ignored, then to the gesture detector, whose result decides whether the touch is consumed.
 */
package com.lorvelix.ui.controller;

import android.view.MotionEvent;
import android.view.View;

class CameraTouchListener implements View.OnTouchListener {

    final CameraController controller;

    CameraTouchListener(CameraController ctrl) {
        controller = ctrl;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (controller.touchListener != null) {
            controller.touchListener.onTouch(v, event);
        }
        return controller.gestureDetector.onTouchEvent(event);
    }
}
