/*
 * Handles a value picked in the destroy-time dialog. It stores the value as the destroy time and
 * limit, then starts sending unless a progress dialog is already showing.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.ui.view.UGCSelectTimeDialog;
import com.lorvelix.utils.LogUtils;

class UGCEditDragListener implements UGCSelectTimeDialog.OnDragListener {

    final NewUGCEditClickListener owner;

    UGCEditDragListener(NewUGCEditClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDrag(int value) {
        LogUtils.log("WLTest", "select value:" + value);
        owner.activity.destroyTime = value;
        owner.activity.setLimitTime(owner.activity.destroyTime);
        // Checking for a showing dialog stops a second drag from starting another send while one
        // is in progress.
        if (!(owner.activity.mProgressDialog != null && owner.activity.mProgressDialog.isShowing())) {
            // The progress dialog is shown only when one of the two send paths below will run.
            // With senderInfo set, that path is a BackgroundTask; otherwise, only if selectVip is
            // true, it is sendToSenders(null, true).
            if (owner.activity.senderInfo != null || owner.activity.selectVip) {
                owner.activity.showProgressDialog("处理中...");
            }
            if (owner.activity.senderInfo != null) {
                owner.activity.new BackgroundTask().start();
            } else {
                if (owner.activity.selectVip) {
                    owner.activity.sendToSenders(null, true);
                }

            }
        }
    }
}
