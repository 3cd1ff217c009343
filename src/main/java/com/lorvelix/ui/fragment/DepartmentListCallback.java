package com.lorvelix.ui.fragment;

import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.network.http.data.result.DepartmentListResultData;
import com.lorvelix.utils.LogUtils;

class DepartmentListCallback implements NetCallback {
    final BuddyFragment fragment;

    DepartmentListCallback(BuddyFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onFailed(Object arg) {
        onDepartmentListFailed((String) arg);
    }

    @Override public void onSuccess(Object arg) {
        onDepartmentListLoaded((DepartmentListResultData) arg);
    }

    public void onDepartmentListLoaded(DepartmentListResultData dd) {
        if (dd != null) {
            // Items are appended without clearing, on the calling thread, before the UI step runs.
            fragment.departments.addAll(dd.list);
        }
        // The UI step runs even for null data, so loading is dismissed and the empty-list toast
        // shows.
        fragment.runOnUiThread(new DepartmentListSuccessRunnable(this));
    }

    public void onDepartmentListFailed(String msg) {
        LogUtils.debug(BuddyFragment.TAG, "getDepartmentFail:" + msg);
        fragment.runOnUiThread(new DepartmentListFailRunnable(this, msg));
    }
}
