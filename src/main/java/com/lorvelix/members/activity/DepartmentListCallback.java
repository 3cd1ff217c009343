/*
 * Receives the department list request result and moves it to the UI thread. Success posts a
 * DepartmentListSuccessRunnable that builds the picker, and failure posts a
 * SchoolInfoFailureRunnable with the error text.
 */
package com.lorvelix.members.activity;

import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.network.http.data.result.DepartmentListResultData;

class DepartmentListCallback implements NetCallback {
    final RegisterInfoActivity activity;

    DepartmentListCallback(RegisterInfoActivity registerInfoActivity) {
        this.activity = registerInfoActivity;
    }

    @Override
    public void onFailed(Object obj) {
        // The failure payload is cast to String, so the caller must pass the error text.
        handleDepartmentError((String) obj);
    }

    @Override
    public void onSuccess(Object obj) {
        handleDepartmentList((DepartmentListResultData) obj);
    }

    public void handleDepartmentList(DepartmentListResultData departmentListResultData) {
        activity.runOnUiThread(new DepartmentListSuccessRunnable(this, departmentListResultData));
    }

    public void handleDepartmentError(String str) {
        // The failure runnable gets this callback, which gives it access to the activity, along
        // with the message.
        activity.runOnUiThread(new SchoolInfoFailureRunnable(this, str));
    }
}
