/*
 * Cancel handler for the dialog held in logoutDialog. Unlike SettingDialogConfirmListener, it only
 * dismisses the dialog and calls nothing else.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class SettingDialogCancelListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingDialogCancelListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.logoutDialog.dismiss();
    }
}
