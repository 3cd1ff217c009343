/*
 * When the Void task finishes, calls showCloseButton(false, true), animates the menu in and calls
 * setLoading(true) on the fragment.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.common.task.ResultCallback;

class VoidResultCallback implements ResultCallback<Void> {
    final UGCCameraFragment fragment;

    VoidResultCallback(UGCCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Void result) {
        this.fragment.showCloseButton(false, true);
        this.fragment.animateMenuIn(true);
        this.fragment.setLoading(true);
    }
}
