/*
 * Click handler for the dialog from ShowRecorderSettingDialogTask; it dismisses whatever the
 * activity's dialog field holds and does nothing when that is null.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class RecorderSettingDialogClickListener implements View.OnClickListener {

    final ShowRecorderSettingDialogTask parent;

    RecorderSettingDialogClickListener(ShowRecorderSettingDialogTask showDialog) {
        parent = showDialog;
    }

    @Override
    public void onClick(View v) {
        if (parent.activity.dialog != null) {
            parent.activity.dialog.dismiss();
        }
    }
}
