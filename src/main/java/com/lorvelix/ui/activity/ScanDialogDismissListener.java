/*
 * Dismisses the scanner's QR-code dialog and then sets qrcodeDialog to null, so a later null check
 * on that field treats the dialog as gone.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class ScanDialogDismissListener implements View.OnClickListener {
    final ScanQrCodeActivity activity;

    ScanDialogDismissListener(ScanQrCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.qrcodeDialog.dismiss();
        activity.qrcodeDialog = null;
    }
}
