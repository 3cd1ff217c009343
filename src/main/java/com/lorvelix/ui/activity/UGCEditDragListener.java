package com.lorvelix.ui.activity;

import com.lorvelix.ui.view.UGCSelectTimeDialog;
import com.lorvelix.utils.LogUtils;

/**
 * Stores the picked destroy time and starts processing, unless a progress dialog is already
 * showing.
 */
class UGCEditDragListener implements UGCSelectTimeDialog.OnDragListener {

    final NewUGCEditClickListener owner;

    UGCEditDragListener(NewUGCEditClickListener b) {
        this.owner = b;
    }

    @Override
    public void onDrag(int value) {
        LogUtils.log("WLTest", "select value:" + value);
        owner.owner.destroyTime = value;
        owner.owner.setLimitTime(owner.owner.destroyTime);
        // A showing progress dialog blocks a second start.
        if (!(owner.owner.mProgressDialog != null && owner.owner.mProgressDialog.isShowing())) {
            owner.owner.showProgressDialog("处理中...");
            if (owner.owner.senderInfo != null) {
                owner.owner.new BackgroundTask().start();
            } else {
                // Without senderInfo, a send starts only when selectVip is set.
                if (owner.owner.selectVip) {
                    owner.owner.sendToSenders(null, true);
                }

            }
        }
    }
}
