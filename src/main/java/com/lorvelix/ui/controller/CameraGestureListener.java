/*
 * Turns single taps into tap-to-focus. It shows the focus indicator at the touch point, converts
 * the point into fractions of the camera view's size, and asks the view to focus there, with
 * AutoFocusListener handling a failed result. The controller's focusing flag blocks new taps until
 * FocusAnimationListener clears it at the end of the indicator animation. Flings go to the
 * controller's optional gestureListener.
 */
package com.lorvelix.ui.controller;

import android.view.MotionEvent;

import com.lorvelix.ui.view.GestureListenerImpl;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.TcLog;

/**
 * 视频录制手势接口
 */
class CameraGestureListener extends GestureListenerImpl {

    final CameraController controller;

    CameraGestureListener(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Runs on every tap, including taps then ignored because focusing is set.
        org.wysaid.effect.FaceTrackingEffect.restartFadeIn();
        if (controller.focusing) {
            return true;
        }
        // Set before the focus request; only FocusAnimationListener clears it.
        controller.focusing = true;
        // Raw coordinates, taken relative to the camera view, divided by the view size give the fraction passed on. For example, x 540
        // in a 1080 px wide view gives 0.5.
        int x = (int) e.getRawX();
        int y = (int) e.getRawY();
        controller.focusView.showView(x, y);
        controller.focusView.setResult(false);
        controller.focusView.setAnimationListener(new FocusAnimationListener(this));

        int w = controller.cameraView.getWidth();
        int h = controller.cameraView.getHeight();

        int[] loc = new int[2];
        controller.cameraView.getLocationOnScreen(loc);
        float dx = (float) (x - loc[0]) / w;
        float dy = (float) (y - loc[1]) / h;
        System.out.println("dx ==== " + dx + "dy======" + dy);
        try {
            // A failure here is logged and the tap still counts as handled; focusing stays set
            // until the animation ends.
            controller.cameraView.focusAtPoint(dx, dy, new AutoFocusListener(this));
        } catch (Exception e1) {
            e1.printStackTrace();
            LogUtils.logException(e1);
            TcLog.log(e1.getMessage());
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Without a gestureListener, flings are reported as unhandled.
        if (controller.gestureListener != null)
            return controller.gestureListener.onFling(e1, e2, velocityX, velocityY);
        else
            return false;
    }
}
