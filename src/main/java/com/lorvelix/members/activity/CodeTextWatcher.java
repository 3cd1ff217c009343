package com.lorvelix.members.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Code field of the registration screen: the title's next button is enabled once a code is typed.
 */
class CodeTextWatcher implements TextWatcher {
    final RegisterPhoneActivity activity;

    CodeTextWatcher(RegisterPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.rightTitleButton.setEnabled(s.toString().trim().length() > 0);
    }
}
