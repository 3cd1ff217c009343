/*
 * Click handler that reads the stored note field and passes its text unchanged to an input-confirm
 * callback.
 */
package com.lorvelix.ui.view;

import android.view.View;
import android.widget.EditText;

import com.lorvelix.callback.InputConfirmListener;

/**
 * 备注确认监听
 */
final class NoteConfirmClickListener implements View.OnClickListener {

    final EditText noteEdit;
    final InputConfirmListener okListener;

    NoteConfirmClickListener(EditText editText, InputConfirmListener confirmListener) {
        this.noteEdit = editText;
        this.okListener = confirmListener;
    }

    @Override
    public void onClick(View v) {
        // The field is read before the listener is checked, so it is read on every click, even
        // with no listener set. The text is not trimmed.
        String text = noteEdit.getText().toString();
        if (okListener != null) {
            okListener.onConfirm(text);
        }
    }
}
