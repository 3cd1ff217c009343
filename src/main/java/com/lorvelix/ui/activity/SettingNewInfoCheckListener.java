/*
 * Reacts to the message-display switch. It shows or hides notifyDetailView and sends a showMsg
 * code to updateUserSettings, with -1 in the first argument for the other setting.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.CompoundButton;

class SettingNewInfoCheckListener implements CompoundButton.OnCheckedChangeListener{

    final SettingNewInfoActivity activity;

    SettingNewInfoCheckListener(SettingNewInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Codes: unchecked gives 1, checked gives 0, and checked with noDisturbSwitch also on
        // gives 2.
        int showMsg = 0;
        if (isChecked) {
            showMsg = 0;
            if (activity.noDisturbSwitch.isChecked()) showMsg = 2;
            activity.notifyDetailView.setVisibility(View.VISIBLE);
        } else {
            showMsg = 1;
            activity.notifyDetailView.setVisibility(View.GONE);
        }
        activity.updateUserSettings(-1, showMsg);
    }
}
