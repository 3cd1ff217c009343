/*
 * Runs on the UI thread after the department list request fails: it closes the progress dialog,
 * shows a toast starting "获取学院信息失败:" followed by the failure message, and logs the same text.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.utils.LogUtils;

class DepartmentErrorRunnable implements Runnable {
    final DepartmentListCallback callback;
    final String message;

    DepartmentErrorRunnable(DepartmentListCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run()
    {
        callback.activity.dismissProgressDialog();
        callback.activity.showToast("获取学院信息失败:" + message);
        LogUtils.debug("EditInfoListActivity", "获取学院信息失败：" + message);
    }
}
