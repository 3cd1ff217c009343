package com.lorvelix.members.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Invite code field: the submit button is enabled while a code is typed.
 */
class InviteCodeTextWatcher implements TextWatcher {
    final RegisterSuccessActivity activity;

    InviteCodeTextWatcher(RegisterSuccessActivity activity) {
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
        activity.submitButton.setEnabled(s.toString().trim().length() > 0);
    }
}
