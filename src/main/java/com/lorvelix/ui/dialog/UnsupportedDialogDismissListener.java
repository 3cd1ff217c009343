/*
 * Closes the unsupported-feature dialog and clears the field, so the next showUnsupportedDialog
 * call builds a new one.
 */
package com.lorvelix.ui.dialog;

import android.view.View;

class UnsupportedDialogDismissListener implements View.OnClickListener {
    final ChannelPickerDialog dialog;

    UnsupportedDialogDismissListener(ChannelPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.unsupportedDialog != null) {
            dialog.unsupportedDialog.dismiss();
            dialog.unsupportedDialog = null;
        }
    }
}
