/*
 * Result callback that, when the awaited step reports back, re-initialises the camera surface with
 * flags false and true and then animates the menu in.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.common.task.ResultCallback;

class CameraResetCallback implements ResultCallback<Void> {
    final UGCCameraFragment fragment;

    CameraResetCallback(final UGCCameraFragment owner) {
        this.fragment = owner;
    }


    @Override
    public void onResult(final Void data) {
        fragment.initCameraSurface(false, true);
        fragment.animateMenuIn(true);
    }
}
