/*
 * On the UI thread after a failed publish, dismisses the progress dialog and shows a failure toast
 * using the edit activity's context.
 */
package com.lorvelix.ui.activity;

import android.widget.Toast;

class UGCPublishFailRunnable implements Runnable {
    final UGCPublishResultCallback owner;

    UGCPublishFailRunnable(UGCPublishResultCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.owner.activity.dismissProgressDialog();
        Toast.makeText(owner.owner.owner.activity.currentContext(), "发送失败", Toast.LENGTH_SHORT).show();
    }
}
