package com.lorvelix.members.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * New password field of the reset screen: the clear and show buttons appear while it holds text,
 * and every change updates the submit button.
 */
class ResetKeyTextWatcher implements TextWatcher {
    final ResetPwdActivity activity;

    ResetKeyTextWatcher(ResetPwdActivity activity) {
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
        activity.switchVisible.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        activity.updateSubmitState();
    }
}
