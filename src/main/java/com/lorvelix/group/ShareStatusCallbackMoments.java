/*
 * Turns a task's completion into share callback calls, onFinish(true) on success and onError with
 * the error text on failure. The callback is called without a null check.
 */
package com.lorvelix.group;

import com.lorvelix.common.task.Task;

class ShareStatusCallbackMoments implements Task.CompletionListener {
    final ShareManager owner;
    final ShareManager.ShareCallback callback;
    ShareStatusCallbackMoments(ShareManager mgr, ShareManager.ShareCallback cb) {
        owner = mgr;
        callback = cb;
    }

    @Override
    public void onComplete(boolean success, String error) {
        if (success) {
            callback.onFinish(true);
        } else {
            callback.onError(error);
        }
    }
}
