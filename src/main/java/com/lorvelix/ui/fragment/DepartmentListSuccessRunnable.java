package com.lorvelix.ui.fragment;

class DepartmentListSuccessRunnable implements Runnable {
    final DepartmentListCallback callback;

    DepartmentListSuccessRunnable(DepartmentListCallback callback) {
        this.callback = callback;
    }

    @Override public void run() {
        callback.fragment.dismissProgressDialog();
        // An empty department list shows a "school has no department info" toast instead of the
        // picker.
        if (callback.fragment.departments.size() > 0) {
            callback.fragment.showDepartmentPicker();
        } else {
            callback.fragment.showToast("该学校没有学院信息");
        }
    }
}
