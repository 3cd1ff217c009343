/*
 * Checks each edit of the inline input. Edits made while the keyboard is hidden pass unchecked.
 * Others go to validate, and a rejected edit is replaced by the last accepted text with the cursor
 * at its end.
 */
package com.lorvelix.ui.controller;

import android.text.Editable;
import android.text.TextWatcher;

class InputTextWatcher implements TextWatcher {
    final InlineTextInput owner;

    InputTextWatcher(InlineTextInput input) {
        owner = input;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        if (!owner.keyboardVisible) return;
        // Skipping text equal to lastText stops the restoring setText from setting off validation
        // again.
        if (text == null || !text.toString().equals(owner.lastText)) {
            if (owner.validate(text)) {
                owner.lastText = text.toString();
            } else {
                owner.editText.setText(owner.lastText);
                owner.editText.setSelection(owner.lastText == null ? 0 : owner.lastText.length());
            }
        }
    }
}
