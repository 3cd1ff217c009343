/*
 * Progress listener that passes each progress value unchanged to the share callback; a callback
 * must be supplied, because it is called without a null check.
 */
package com.lorvelix.group;

import com.lorvelix.common.task.ProgressListener;

class ShareProgressCallback implements ProgressListener {
    final ShareManager owner;
    final ShareManager.ShareCallback callback;
    ShareProgressCallback(ShareManager mgr, ShareManager.ShareCallback cb) {
        owner = mgr;
        callback = cb;
    }

    @Override
    public void onProgress(int progress) {
        callback.onProgress(progress);
    }
}
