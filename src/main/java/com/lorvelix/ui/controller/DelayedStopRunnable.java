/*
 * Posted by dispatchStop while a recording start is pending. After the 100 ms delay it calls
 * dispatchStop again with the same callback, and this repeats while state stays Starting.
 */
package com.lorvelix.ui.controller;

import org.wysaid.view.CameraRecordViewBase;

class DelayedStopRunnable implements Runnable {

    final CameraController controller;
    final CameraRecordViewBase.EndRecordingCallback callback;

    DelayedStopRunnable(CameraController cameraController, CameraRecordViewBase.EndRecordingCallback cb) {
        controller = cameraController;
        callback = cb;
    }

    @Override
    public void run() {
        CameraController.dispatchStopFor(controller, callback);
    }
}
