/*
 * Cancel handler for clearCacheDialog that only dismisses it; ClearCacheClickListener is the one
 * that starts clearing.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class SettingDialogDismissListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingDialogDismissListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clearCacheDialog.dismiss();
    }
}
