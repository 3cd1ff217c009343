/*
 * Dialog button listener that dismisses the dialog whichever button was pressed; the stored
 * activity is not used.
 */
package com.lorvelix.ui.activity;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

    final UGCCameraActivity activity;

    DialogDismissListener(UGCCameraActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(DialogInterface v, int which) {
        v.dismiss();
    }
}
