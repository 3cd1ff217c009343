/*
 * Runs on the UI thread after a failed rename and shows the default error toast; the screen stays
 * open.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.campus.R;

class RenameGroupErrorTask implements Runnable {
    final RenameGroupCallback callback;

    RenameGroupErrorTask(RenameGroupCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.showToast(R.string.error_default);
    }
}
