/*
 * On click, dismisses the transit message dialog without reading its input or dispatching
 * anything.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class TransitMsgCancelClickListener implements View.OnClickListener {
    final TransitMsgActivity activity;

    TransitMsgCancelClickListener(TransitMsgActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
