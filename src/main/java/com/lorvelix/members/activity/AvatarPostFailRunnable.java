/*
 * Runs on the UI thread after a failed avatar post. It closes the progress dialog, logs the
 * failure text under the activity's tag and shows a fixed retry toast.
 */
package com.lorvelix.members.activity;

import com.lorvelix.utils.LogUtils;

class AvatarPostFailRunnable implements Runnable {
    final AvatarPostCallback parent;
    final String message;

    AvatarPostFailRunnable(AvatarPostCallback callback, String msg) {
        this.parent = callback;
        this.message = msg;
    }

    @Override
    public void run() {
        parent.activity.dismissProgressDialog();
        LogUtils.debug(parent.activity.TAG, "PostAvaterUrlFail:" + message);
        parent.activity.showToast("上传头像失败,请重试");
    }
}
