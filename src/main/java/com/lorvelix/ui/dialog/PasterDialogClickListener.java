/*
 * Routes the picker's two buttons. btn_close reports a null paster to the listener, if one is set,
 * without dismissing, and btn_t dismisses the dialog. Other ids are ignored.
 */
package com.lorvelix.ui.dialog;

import android.view.View;

import com.lorvelix.campus.R;

class PasterDialogClickListener implements View.OnClickListener {
    final ChannelPickerDialog dialog;

    PasterDialogClickListener(ChannelPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                if (dialog.listener != null) {
                    dialog.listener.onPasterSelected(null);
                    return;
                }
                return;
            case R.id.btn_t:
                dialog.dismiss();
                return;
            default:
                return;
        }
    }
}
