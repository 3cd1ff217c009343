/*
 * Delivers a finished edit result on the UI thread. It dismisses the progress dialog first, then
 * passes both the raw path and the edit controller's resolved form of that path to the callback.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.ui.activity.BaseEditActivity.UiThreadCallback;

class ApplyResultRunnable implements Runnable {
    final UiThreadCallback owner;
    final String path;

    ApplyResultRunnable(UiThreadCallback owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    @Override
    public void run() {
        owner.activity.dismissProgressDialog();
        owner.onComplete(path, owner.activity.editController.resolvePath(path));
    }
}
