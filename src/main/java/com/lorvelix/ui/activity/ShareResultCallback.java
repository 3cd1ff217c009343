/*
 * Reacts to third-party share results for a ShareTask: completion shows a toast through the task's
 * activity, while error and cancel are ignored.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.ui.tools.ThirdPartyShare;

class ShareResultCallback implements ThirdPartyShare.ShareCallback {
    final ShareTask shareTask;

    ShareResultCallback(ShareTask shareTask) {
        this.shareTask = shareTask;
    }

    @Override
    public void onComplete() {
        shareTask.activity.showToast("分享成功");
    }

    @Override
    public void onError() {
    }

    @Override
    public void onCancel() {
    }
}
