/*
 * Passes each progress percent from the task chain, unchanged, to the ShareCallback it was built
 * with.
 */
package com.lorvelix.group;

import com.lorvelix.common.task.ProgressListener;

class ShareProgressForwarder implements ProgressListener {
    final ShareManager owner;
    final ShareManager.ShareCallback callback;

    ShareProgressForwarder(ShareManager owner, ShareManager.ShareCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onProgress(int percent) {
        // shareToWeibo builds this with the manager's own callback.
        callback.onProgress(percent);
    }
}
