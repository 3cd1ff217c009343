/*
 * Shows how many of the 140 allowed characters remain in the bio field after each edit.
 */
package com.lorvelix.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

class EditBioTextWatcher implements TextWatcher {
    final EditBioActivity activity;

    EditBioTextWatcher(EditBioActivity activity) {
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
        int count = 140 - s.length();
        // Clamped at zero, so 150 typed characters show 0 rather than -10.
        count = count < 0 ? 0 : count;
        activity.countView.setText(count + "");
    }
}
