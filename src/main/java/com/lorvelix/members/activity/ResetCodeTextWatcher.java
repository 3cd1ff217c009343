package com.lorvelix.members.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Code field of the reset screen: every change updates the submit button.
 */
class ResetCodeTextWatcher implements TextWatcher {
    final ResetPwdActivity activity;

    ResetCodeTextWatcher(ResetPwdActivity activity) {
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
        activity.updateSubmitState();
    }
}
