/*
 * Relays every progress value from the Qzone share task to the share callback as-is; the callback
 * must be non-null since it is not checked.
 */
package com.lorvelix.group;

import com.lorvelix.common.task.ProgressListener;

class ShareProgressCallbackQzone implements ProgressListener {
    final ShareManager owner;
    final ShareManager.ShareCallback callback;
    ShareProgressCallbackQzone(ShareManager mgr, ShareManager.ShareCallback cb) {
        owner = mgr;
        callback = cb;
    }

    @Override
    public void onProgress(int progress) {
        callback.onProgress(progress);
    }
}
