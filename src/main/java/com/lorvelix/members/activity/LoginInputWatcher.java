package com.lorvelix.members.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Phone or password field of the login screen: shows that field's clear button while it holds
 * text and updates the login button.
 */
class LoginInputWatcher implements TextWatcher {
    final LoginActivity activity;
    final boolean phoneField;

    LoginInputWatcher(LoginActivity activity, boolean phoneField) {
        this.activity = activity;
        this.phoneField = phoneField;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        View clear = phoneField ? activity.clearPhoneButton : activity.clearPwdButton;
        clear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        activity.updateLoginButton();
    }
}
