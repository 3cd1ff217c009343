/*
 * Handles a failed college lookup for DepartmentListCallback. It closes the progress dialog, shows
 * and logs the error message, clears the selected department and sets its label to 暂无.
 */
package com.lorvelix.members.activity;

import com.lorvelix.utils.LogUtils;

class SchoolInfoFailureRunnable implements Runnable {
    final DepartmentListCallback holder;
    final String message;

    SchoolInfoFailureRunnable(DepartmentListCallback holder, String message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void run() {
        holder.activity.dismissProgressDialog();
        holder.activity.showToast("获取学院信息失败:" + message);
        LogUtils.debug(holder.activity.TAG, "获取学院信息失败：" + message);
        holder.activity.selectedDepartment = null;
        holder.activity.departmentText.setText("暂无");
    }
}
