/*
 * Posted after a recording stops, so the camera flash is turned off on the view's thread.
 */
package com.lorvelix.ui.controller;

class OverlayResetRunnable implements Runnable {

    final RecordStopCallback owner;

    OverlayResetRunnable(RecordStopCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        owner.controller.cameraView.setFlashMode("off");
    }

}
