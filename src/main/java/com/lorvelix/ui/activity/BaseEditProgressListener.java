package com.lorvelix.ui.activity;

import com.lorvelix.ui.controller.FilterControl;

/**
 * Hands each export progress value to the UI thread, where ProgressRunnable shows it.
 */
class BaseEditProgressListener implements FilterControl.FloatCallback {
    final BaseEditActivity activity;

    BaseEditProgressListener(BaseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValue(float v) {
        activity.runOnUiThread(new ProgressRunnable(this, v));
    }
}
