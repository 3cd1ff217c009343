/*
 * Close button for the mass-message screen; a click finishes the activity.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class MassMsgCloseClickListener implements View.OnClickListener {

    final MassMsgActivity activity;

    MassMsgCloseClickListener(MassMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
