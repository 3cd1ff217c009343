/*
 * Posted by CameraReadyRunnable 500 ms after camera startup to switch the fragment's face tracking
 * off.
 */
package com.lorvelix.ui.fragment;

class DelayedResetRunnable implements Runnable {
    final CameraReadyRunnable readyRunnable;

    DelayedResetRunnable(CameraReadyRunnable readyRunnable) {
        this.readyRunnable = readyRunnable;
    }

    @Override
    public void run() {
        this.readyRunnable.createListener.fragment.setFaceTracking(false);
    }
}
