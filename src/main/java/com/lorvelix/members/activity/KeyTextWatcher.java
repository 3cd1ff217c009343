package com.lorvelix.members.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Password field of the registration screen: shows the clear button while the field holds text,
 * and enables the code button only for an 11-digit phone and a valid password.
 */
class KeyTextWatcher implements TextWatcher {
    final RegisterPhoneActivity activity;

    KeyTextWatcher(RegisterPhoneActivity activity) {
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
        activity.clearPwd.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        activity.getCodeButton.setEnabled(activity.phoneEdit.getText().toString().trim().replaceAll(" ", "").length() == 11
                && activity.isValidPassword(s.toString().trim()));
    }
}
