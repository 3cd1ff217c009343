/*
 * Maps a toggle's checked state to a settings state, with checked giving 2 and unchecked giving 0,
 * and passes it to the activity with -1 in the detail slot.
 */
package com.lorvelix.ui.activity;

import android.widget.CompoundButton;

class SettingToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingNewInfoActivity activity;

    SettingToggleListener(SettingNewInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int state = isChecked ? 2 : 0;
        activity.updateUserSettings(-1, state);
    }
}
