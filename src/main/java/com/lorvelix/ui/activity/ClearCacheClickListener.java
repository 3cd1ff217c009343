/*
 * Shows an empty progress dialog and starts a ClearCacheJob, whose onPostRun later dismisses that
 * dialog.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class ClearCacheClickListener implements View.OnClickListener {

    final SettingActivity activity;

    ClearCacheClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showProgressDialog("");
        new ClearCacheJob(this).start();
    }
}
