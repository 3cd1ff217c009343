/*
 * Dialog cancel listener that forwards any cancel of the dialog it is attached to straight to the
 * fragment's cancelOperation.
 */
package com.lorvelix.ui.fragment;

import android.content.DialogInterface;

class CameraCancelListener implements DialogInterface.OnCancelListener {
    final UGCCameraFragment fragment;

    CameraCancelListener(final UGCCameraFragment owner) {
        this.fragment = owner;
    }


    @Override
    public void onCancel(final DialogInterface dialog) {
        fragment.cancelOperation();
    }
}
