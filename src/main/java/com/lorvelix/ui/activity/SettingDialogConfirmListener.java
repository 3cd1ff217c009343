/*
 * Confirm handler for the dialog held in logoutDialog. It calls fetchConfig on the settings
 * activity and then dismisses that dialog.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class SettingDialogConfirmListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingDialogConfirmListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.fetchConfig();
        activity.logoutDialog.dismiss();
    }
}
