package com.lorvelix.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

class VocationLengthWatcher implements TextWatcher {
    final EditVocationActivity activity;

    VocationLengthWatcher(EditVocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable paramEditable)
    {
        // Remaining count out of 140, never below zero: 40 characters shows 100, 150 shows 0. The
        // limit itself is not enforced here.
        int remain = 140 - paramEditable.length();
        int count = remain >= 0 ? remain : 0;
        activity.countText.setText(count + "");
    }

    @Override
    public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
    }

    @Override
    public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
    }
}
