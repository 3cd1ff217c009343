package com.lorvelix.ui.activity;

import com.lorvelix.ui.controller.FilterControl;

/**
 * Runs the edit activity's export off the UI thread, reporting progress through the default
 * progress listener.
 */
class BaseEditLoadTask extends Thread {
    final BaseEditActivity activity;
    final FilterControl.FilterEventListener listener;

    BaseEditLoadTask(BaseEditActivity activity, FilterControl.FilterEventListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        activity.exportWithDefaultCallback(listener);
    }
}
