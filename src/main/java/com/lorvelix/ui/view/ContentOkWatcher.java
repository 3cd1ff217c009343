/*
 * Text watcher that toggles the OK button so it is usable only when the content field has text
 * other than whitespace.
 */
package com.lorvelix.ui.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

/**
 * 输入确认按钮状态
 */
final class ContentOkWatcher implements TextWatcher {

    final EditText editContent;
    final Button btnOk;

    ContentOkWatcher(EditText editText, Button btnOk) {
        this.editContent = editText;
        this.btnOk = btnOk;
    }

    /**
     * Only afterTextChanged does any work, so this callback and beforeTextChanged stay empty.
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
        // The state comes from the field itself, not from s. The length test skips trimming an
        // empty field.
        boolean result = (editContent.getText().length() > 0);
        // For example, "a" enables the button, while "" or "\t " disables it, because trim()
        // strips them to nothing. The state is recomputed on every edit.
        if (result && (!TextUtils.isEmpty(editContent.getText().toString().trim()))) {
            btnOk.setEnabled(true);
        } else {
            btnOk.setEnabled(false);
        }
    }
}
