/*
 * Saves the checkbox state as the third argument of savePrivacy: checked sends 1 and unchecked
 * sends 0, with -1 for the other three.
 */
package com.lorvelix.ui.activity;

import android.widget.CompoundButton;

class PrivacyCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final PrivacySelectActivity owner;

    PrivacyCheckedListener(PrivacySelectActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int value = isChecked ? 1 : 0;
        owner.savePrivacy(-1, -1, value, -1);
    }
}
