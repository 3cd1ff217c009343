/*
 * Runs on the UI thread after a failed removal; it shows a failure toast through the adapter's
 * context, which must be a QDActivity, and then closes the dialog.
 */
package com.lorvelix.ui.adapter;

import com.lorvelix.ui.activity.QDActivity;

class RemoveMemberFailureTask implements Runnable {
    final RemoveMemberCallback parent;

    RemoveMemberFailureTask(RemoveMemberCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        ((QDActivity) parent.parent.adapter.context).showToast("移除失败");
        parent.parent.adapter.deleteDialog.dismiss();
    }
}
