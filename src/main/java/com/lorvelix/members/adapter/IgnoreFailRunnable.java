/*
 * On the UI thread, dismisses the adapter's loading dialog if there is one and shows an
 * ignore-failed toast.
 */
package com.lorvelix.members.adapter;

class IgnoreFailRunnable implements Runnable {
    final IgnoreCallback callback;

    IgnoreFailRunnable(IgnoreCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.owner.progressDialog != null) {
            callback.owner.progressDialog.dismiss();
        }
        callback.owner.activity.showToast("忽略失败");
    }
}
