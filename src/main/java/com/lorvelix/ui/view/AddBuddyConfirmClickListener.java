/*
 * Click handler that finds the note field under a given root view and passes its text to an
 * input-confirm callback, with both fixed at construction.
 */
package com.lorvelix.ui.view;

import android.view.View;
import android.widget.EditText;

import com.lorvelix.campus.R;
import com.lorvelix.callback.InputConfirmListener;

/**
 * 添加朋友确认监听
 */
final class AddBuddyConfirmClickListener implements View.OnClickListener {

    final View addBuddyRootView;
    final InputConfirmListener okListener;

    AddBuddyConfirmClickListener(View view, InputConfirmListener confirmListener) {
        this.addBuddyRootView = view;
        this.okListener = confirmListener;
    }

    @Override
    public void onClick(View v) {
        final EditText noteEdit = (EditText) addBuddyRootView.findViewById(R.id.note_edit);
        // A null Editable sends null to the callback, not an empty string. The text is passed as
        // typed, without trimming.
        String input = (noteEdit.getText() != null) ? noteEdit.getText().toString() : null;
        // With no listener, the text is still read, but nothing is done with it.
        if (okListener != null) {
            okListener.onConfirm(input);
        }
    }
}
