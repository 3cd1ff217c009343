/*
 * Maps the push switch to 1 when on and 0 when off. The value goes in the first argument of
 * updateUserSettings, with -1 in the second, the mirror of SettingNewInfoCheckListener.
 */
package com.lorvelix.ui.activity;

import android.widget.CompoundButton;

class SettingNewInfoPushListener implements CompoundButton.OnCheckedChangeListener {

    final SettingNewInfoActivity activity;

    SettingNewInfoPushListener(SettingNewInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int notifyFlag = isChecked ? 1 : 0;
        activity.updateUserSettings(notifyFlag, -1);
    }

}
