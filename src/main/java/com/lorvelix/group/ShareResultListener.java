/*
 * Maps the task chain's completion onto the ShareCallback. Success finishes with current true, so
 * the dialog shows its finished state before closing. Failure passes on the chain's error text.
 */
package com.lorvelix.group;

import com.lorvelix.common.task.Task;

class ShareResultListener implements Task.CompletionListener {
    final ShareManager owner;
    final ShareManager.ShareCallback callback;

    ShareResultListener(ShareManager owner, ShareManager.ShareCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onComplete(boolean isSuccess, String error) {
        if (isSuccess) {
            callback.onFinish(true);
        } else {
            callback.onError(error);
        }
    }
}
