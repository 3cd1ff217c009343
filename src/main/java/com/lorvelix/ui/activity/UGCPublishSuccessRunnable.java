/*
 * Completes a successful publish on the UI thread. It dismisses progress, toasts through the
 * application context and shares the snapshot if a share operation was picked. It then refreshes
 * the room handler and selects 0 on the reward handler.
 */
package com.lorvelix.ui.activity;

import android.widget.Toast;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.db.bean.Snapshot;

class UGCPublishSuccessRunnable implements Runnable {
    final UGCPublishResultCallback owner;
    final Object result;

    UGCPublishSuccessRunnable(UGCPublishResultCallback owner, Object result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        owner.owner.owner.activity.dismissProgressDialog();
        Toast.makeText(QDApplication.getContext(), "发布成功", Toast.LENGTH_SHORT).show();
        // The result is cast to Snapshot only when a share operation exists, and its shareTo is
        // set before shareSnapshot is called.
        if (owner.owner.shareOperation != null) {
            ((Snapshot) result).shareTo = owner.owner.shareOperation;
            owner.owner.owner.activity.shareSnapshot(owner.owner.shareOperation, (Snapshot)result);
        }
        HandlerRegistry.getInstance().roomHandler.refresh();
        HandlerRegistry.getInstance().rewardHandler.select(0);
    }
}
