package com.lorvelix.ui.fragment;

class DepartmentListFailRunnable implements Runnable {
    final DepartmentListCallback callback;
    final String msg;

    DepartmentListFailRunnable(DepartmentListCallback callback, String msg) {
        this.callback = callback;
        this.msg = msg;
    }

    @Override public void run() {
        callback.fragment.dismissProgressDialog();
        // The server message follows the fixed prefix. A null msg appears as "null".
        callback.fragment.showToast("获取学院信息失败：" + msg);
    }
}
