/*
 * Click handler that sends the stored field's trimmed text to a DialogUtils.InputDialogCallback.
 */
package com.lorvelix.ui.view;

import android.view.View;
import android.widget.EditText;

/**
 * 输入结果回调
 */
final class InputCallbackClickListener implements View.OnClickListener {

    final DialogUtils.InputDialogCallback callback;
    final EditText inputEdit;

    InputCallbackClickListener(DialogUtils.InputDialogCallback callback, EditText inputEdit) {
        this.callback = callback;
        this.inputEdit = inputEdit;
    }

    @Override
    public void onClick(View v) {
        // Outer whitespace is removed, so "  ab " arrives as "ab". The callback is called
        // unchecked and must be non-null.
        callback.onCallback(inputEdit.getText().toString().trim());
    }
}
