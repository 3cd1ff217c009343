/*
 * Cancel handler for the clear-history dialog. It only dismisses clearMsgDialog;
 * ClearAllMsgClickListener closes the same dialog after deleting messages.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class ClearHistoryCancelListener implements View.OnClickListener {

    final SettingActivity activity;

    ClearHistoryCancelListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clearMsgDialog.dismiss();
    }
}
