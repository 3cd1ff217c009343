/*
 * Text watcher that enables the confirm button only while the watched field holds some
 * non-whitespace text.
 */
package com.lorvelix.ui.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

/**
 * 确认按钮状态
 */
final class ConfirmButtonTextWatcher implements TextWatcher {

    final EditText editText;
    final Button confirmBtn;

    ConfirmButtonTextWatcher(EditText text, Button okBtn) {
        this.editText = text;
        this.confirmBtn = okBtn;
    }

    /**
     * This callback and beforeTextChanged are left empty, because all work happens after the
     * change.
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
        // The field is read directly rather than through s. The length check short-circuits the
        // trim for an empty field.
        boolean result = (editText.getText().length() > 0);
        // For example, "ab" enables the button, while "" or "   " disables it, since trim() leaves
        // nothing. Each edit recomputes the state from scratch.
        if (result && (!TextUtils.isEmpty(editText.getText().toString().trim())))
            confirmBtn.setEnabled(true);
        else
            confirmBtn.setEnabled(false);
    }
}
