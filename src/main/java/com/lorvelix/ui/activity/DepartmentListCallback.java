/*
 * Network callback for EditInfoListActivity's department list request; each outcome is cast to its
 * expected type and wrapped in a Runnable posted with runOnUiThread, so dialog and toast work runs
 * on the UI thread whichever thread calls back.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.network.http.data.result.DepartmentListResultData;

class DepartmentListCallback implements NetCallback {
    final EditInfoListActivity activity;

    DepartmentListCallback(EditInfoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(Object response) {
        // The failure payload must be a String message; any other type makes this cast throw
        // ClassCastException.
        showDepartmentError((String) response);
    }

    @Override
    public void onSuccess(Object response) {
        showDepartments((DepartmentListResultData) response);
    }

    public void showDepartments(DepartmentListResultData resultData) {
        activity.runOnUiThread(new DepartmentPickerRunnable(this, resultData));
    }

    public void showDepartmentError(String error) {
        activity.runOnUiThread(new DepartmentErrorRunnable(this, error));
    }
}
