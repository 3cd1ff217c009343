package com.lorvelix.campus.ui.activity;

/**
 * Shows a data error toast (dismisses progress first).
 */
class BgmDataErrorToast implements Runnable {

    final BGMEditActivity activity;

    BgmDataErrorToast(BGMEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The progress dialog is dismissed first so it does not stay open over the toast.
        activity.dismissProgressDialog();
        activity.showToast("数据错误");
    }
}
