/*
 * Receives the chain's completion result and posts it through the title view, so the state switch
 * runs on the UI thread.
 */
package com.lorvelix.ui.dialog;

import com.lorvelix.common.task.Task;

class StatusListener implements Task.CompletionListener {

    final BurnDialog owner;

    StatusListener(BurnDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onComplete(boolean success, String msg) {
        owner.titleView.post(new StatusRunnable(this, success, msg));
    }
}
