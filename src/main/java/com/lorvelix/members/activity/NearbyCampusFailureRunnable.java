package com.lorvelix.members.activity;

import android.view.View;

import com.lorvelix.utils.LogUtils;

class NearbyCampusFailureRunnable implements Runnable {
    final NearbyCampusCallback callback;
    final String message;

    NearbyCampusFailureRunnable(NearbyCampusCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        // Only the progress view and a message change; the existing campus list is kept.
        callback.activity.loadingArea.setVisibility(View.GONE);
        callback.activity.showToast("获取附近学校失败：" + message);
        LogUtils.debug(callback.activity.TAG, "获取学校信息失败：" + message);
    }
}
