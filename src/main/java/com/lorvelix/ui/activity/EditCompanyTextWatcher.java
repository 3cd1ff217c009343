/*
 * Updates the company screen's counter after each edit with the characters still left out of 140.
 */
package com.lorvelix.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

class EditCompanyTextWatcher implements TextWatcher {
    final EditCompanyActivity activity;

    EditCompanyTextWatcher(EditCompanyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int count = 140 - s.length();
        // Negative remainders show as 0: a 145-character entry displays 0, not -5.
        count = count < 0 ? 0 : count;
        activity.countView.setText(count + "");
    }
}
