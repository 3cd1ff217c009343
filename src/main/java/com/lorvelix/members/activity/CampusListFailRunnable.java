/*
 * Resets the campus lookup UI after a failed request. It hides the loading area and the college
 * list, then shows and logs the error text behind the same fixed prefix.
 */
package com.lorvelix.members.activity;

import android.view.View;

import com.lorvelix.utils.LogUtils;

class CampusListFailRunnable implements Runnable {
    final String message;
    final CampusListCallback parent;

    CampusListFailRunnable(CampusListCallback campusListCallback, String str) {
        this.parent = campusListCallback;
        this.message = str;
    }

    @Override
    public void run() {
        parent.activity.loadingArea.setVisibility(View.GONE);
        parent.activity.collegeList.setVisibility(View.GONE);
        parent.activity.showToast("获取学校信息失败：" + this.message);
        LogUtils.debug(parent.activity.TAG, "获取学校信息失败：" + this.message);
    }
}
