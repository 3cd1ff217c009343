/*
 * Share button on the mass-message screen that calls NewUGCCameraActivity.launchEdit with null and
 * true.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class MassMsgShareClickListener implements View.OnClickListener {

    final MassMsgActivity activity;

    MassMsgShareClickListener(MassMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NewUGCCameraActivity.launchEdit(activity, null, true);
    }
}
