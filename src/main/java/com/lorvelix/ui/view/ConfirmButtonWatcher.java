/*
 * Text watcher that keeps the confirm button enabled exactly when the edit field contains at least
 * one non-whitespace character.
 */
package com.lorvelix.ui.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

/**
 * 确认按钮的状态刷新
 */
final class ConfirmButtonWatcher implements TextWatcher {

    final EditText editText;
    final Button confirmBtn;

    ConfirmButtonWatcher(EditText editText, Button confirmBtn) {
        this.editText = editText;
        this.confirmBtn = confirmBtn;
    }

    /**
     * Left empty. The state is refreshed only after the text has changed.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The field is read through editText rather than the Editable argument. An empty field
        // skips the trim.
        boolean result = (editText.getText().length() > 0);
        // For example, " x " enables the button because trim() gives "x", while "  " disables it
        // because trim() gives an empty string.
        if (result && !TextUtils.isEmpty(editText.getText().toString().trim())) {
            confirmBtn.setEnabled(true);
        } else {
            confirmBtn.setEnabled(false);
        }
    }
}
