/*
 * Reads the text typed into the dialog's desc field, passes it to dispatchByType and then
 * dismisses the dialog. Empty text is passed along unchanged.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.EditText;

import com.lorvelix.campus.R;

class TransitMsgConfirmClickListener implements View.OnClickListener {
    final TransitMsgActivity activity;

    TransitMsgConfirmClickListener(TransitMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EditText txtInput = (EditText) activity.dialog.findViewById(R.id.desc);
        String text = txtInput.getText().toString();
        activity.dispatchByType(text);
        activity.dialog.dismiss();
    }
}
