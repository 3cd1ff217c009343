/*
 * Runnable that calls the fragment's openEditor with byte 0 as its first argument and the label
 * given at construction.
 */
package com.lorvelix.ui.fragment;

class ShowTextTask implements Runnable {
    final UGCCameraFragment.CameraCallbacks owner;
    final String label;

    ShowTextTask(final UGCCameraFragment.CameraCallbacks owner, final String label) {
        this.owner = owner;
        this.label = label;
    }


    @Override
    public void run() {
        owner.fragment.openEditor((byte) 0, label);
    }
}
