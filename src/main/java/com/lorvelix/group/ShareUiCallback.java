/*
 * The ShareCallback that ShareManager uses by default. It draws nothing itself; it posts each
 * event to the main thread, where the Progress, Finish and Toast runnables act on the manager's
 * dialog.
 */
package com.lorvelix.group;

import com.lorvelix.ui.tools.ThreadUtils;

class ShareUiCallback implements ShareManager.ShareCallback {

    final ShareManager manager;

    ShareUiCallback(ShareManager manager) {
        this.manager = manager;
    }

    @Override
    public void onProgress(int percent) {
        if (!manager.finished) {
            ThreadUtils.postOnMain(new ProgressRunnable(this, percent));
        }
    }

    @Override
    public void onFinish(boolean current) {
        // Set on the calling thread before the post, so later progress events are dropped and
        // advanceProgress stops stepping.
        manager.finished = true;
        ThreadUtils.postOnMain(new FinishRunnable(this, current));
    }

    @Override
    public void onError(String data) {
        ThreadUtils.postOnMain(new ToastRunnable(this, data));
    }

}
