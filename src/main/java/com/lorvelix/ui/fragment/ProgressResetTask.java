/*
 * Runnable that records the duration and saves the progress button's current value as
 * progressOffset. It then shows the menu when recording is paused, or otherwise schedules the
 * timeout with 0.
 */
package com.lorvelix.ui.fragment;

class ProgressResetTask implements Runnable {
    final UGCCameraFragment.CameraCallbacks owner;

    ProgressResetTask(final UGCCameraFragment.CameraCallbacks owner) {
        this.owner = owner;
    }


    @Override
    public void run() {
        owner.fragment.captureDuration();
        owner.fragment.progressOffset = owner.fragment.progressButton.getProgress();
        if (owner.fragment.isPausedRecord)
            owner.fragment.showMenu(true);
        else
            owner.fragment.scheduleTimeout(0);
    }
}
