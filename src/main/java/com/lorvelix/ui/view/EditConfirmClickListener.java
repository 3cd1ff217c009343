/*
 * Click handler that passes the stored edit field's text to an input-confirm callback when
 * clicked.
 */
package com.lorvelix.ui.view;

import android.view.View;
import android.widget.EditText;

import com.lorvelix.callback.InputConfirmListener;

/**
 * 编辑确认监听
 */
final class EditConfirmClickListener implements View.OnClickListener {

    final InputConfirmListener okListener;
    final EditText editContent;

    EditConfirmClickListener(InputConfirmListener confirmListener, EditText editText) {
        this.okListener = confirmListener;
        this.editContent = editText;
    }

    @Override
    public void onClick(View v) {
        if (okListener != null) {
            // The text is sent as typed, untrimmed and possibly empty. With no listener the field
            // is not read at all, and the click does nothing.
            okListener.onConfirm(editContent.getText().toString());
        }
    }
}
