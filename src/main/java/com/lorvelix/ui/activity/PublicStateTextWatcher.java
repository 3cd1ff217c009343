/*
 * Keeps the remaining-character counter current as the text changes.
 */
package com.lorvelix.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

class PublicStateTextWatcher implements TextWatcher {
    final PublicStateActivity owner;

    PublicStateTextWatcher(PublicStateActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows maxLength minus the current length. For example, maxLength 140 with 25 characters
        // shows 115, and text past the limit shows a negative number.
        owner.countText.setText(owner.maxLength - s.length() + "");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
