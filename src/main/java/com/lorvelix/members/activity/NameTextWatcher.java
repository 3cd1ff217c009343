package com.lorvelix.members.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Name field of the registration info screen: a non-blank name counts as filled in.
 */
class NameTextWatcher implements TextWatcher {
    final RegisterInfoActivity activity;

    NameTextWatcher(RegisterInfoActivity activity) {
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
        activity.clearNameButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        activity.nameValid = s.toString().trim().length() > 0;
        activity.updateSubmitState();
    }
}
