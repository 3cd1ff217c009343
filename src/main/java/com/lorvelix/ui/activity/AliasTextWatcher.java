/*
 * Keeps the save button on the alias screen in step with the text field, checking the text after
 * each edit.
 */
package com.lorvelix.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

class AliasTextWatcher implements TextWatcher {
    final ChatDetailAlertNameActivity activity;

    AliasTextWatcher(ChatDetailAlertNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any non-empty text enables saving. Empty text disables it only when the activity's type
        // is 0; for any other type the button keeps its current state.
        if (s.length() > 0) {
            activity.saveButton.setEnabled(true);
        } else if (activity.type == 0) {
            activity.saveButton.setEnabled(false);
        }
    }
}
