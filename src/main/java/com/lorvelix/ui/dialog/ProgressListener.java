/*
 * Relays chain progress to BurnDialog by posting it to the title view, so animateTo runs on the UI
 * thread.
 */
package com.lorvelix.ui.dialog;

import android.util.Log;

class ProgressListener implements com.lorvelix.common.task.ProgressListener {

    final BurnDialog owner;

    ProgressListener(BurnDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onProgress(int progress) {
        Log.i("updateProgress", progress + "");
        owner.titleView.post(new ProgressUpdateRunnable(this, progress));
    }
}
