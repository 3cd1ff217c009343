package com.lorvelix.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;

class SenderFilterTextWatcher implements TextWatcher {
    final SendDialog view;

    SenderFilterTextWatcher(SendDialog view) {
        this.view = view;
    }

    /**
     * Re-filters on every change using the full current text converted to a String.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        view.filterSenders("" + charSequence);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
