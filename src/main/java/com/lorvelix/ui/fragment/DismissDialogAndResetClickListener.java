/*
 * Click handler that closes the fragment's discard dialog if one is open, clears the field so it
 * is not dismissed twice, and always calls resetRecording().
 */
package com.lorvelix.ui.fragment;

import android.view.View;

class DismissDialogAndResetClickListener implements View.OnClickListener {
    final UGCCameraFragment fragment;

    DismissDialogAndResetClickListener(UGCCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.discardDialog != null) {
            this.fragment.discardDialog.dismiss();
            this.fragment.discardDialog = null;
        }
        this.fragment.resetRecording();
    }
}
