/*
 * Click handler that only closes the fragment's discard dialog, if present, and nulls the field;
 * unlike DismissDialogAndResetClickListener, it leaves the recording as is.
 */
package com.lorvelix.ui.fragment;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final UGCCameraFragment fragment;

    DismissDialogClickListener(UGCCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.discardDialog != null) {
            this.fragment.discardDialog.dismiss();
            this.fragment.discardDialog = null;
        }
    }
}
