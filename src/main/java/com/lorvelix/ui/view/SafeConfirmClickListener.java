/*
 * Click handler that reads the edit field defensively and always gives the confirm callback a
 * non-null string, falling back to an empty one.
 */
package com.lorvelix.ui.view;

import android.view.View;
import android.widget.EditText;

import com.lorvelix.callback.InputConfirmListener;

/**
 * 安全确认监听(不空判断）
 */
final class SafeConfirmClickListener implements View.OnClickListener {

    final InputConfirmListener okListener;
    final EditText editContent;

    SafeConfirmClickListener(InputConfirmListener confirmListener, EditText editText) {
        this.okListener = confirmListener;
        this.editContent = editText;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, the field is not touched.
        if (okListener != null) {
            // Starts empty, so any exception while reading the field, such as a null field or null
            // Editable, leaves an empty string rather than ending the click.
            String section = "";
            try {
                section = editContent.getText().toString();
            } catch (Exception e) {
                
            }
            // Maps a null result to an empty string as well, so onConfirm always receives a
            // non-null value.
            section = section == null ? "" : section;
            okListener.onConfirm(section);
        }
    }
}
