package com.lorvelix.ui.activity;

import com.lorvelix.burn.BurnPreviewTask;
import com.lorvelix.entity.BurnData;
import com.lorvelix.ui.dialog.BurnDialog;
import com.lorvelix.ui.dialog.SendDialog;

class NewUGCEditShareCallback implements SendDialog.ShareToListener {

    final NewUGCEditActivity activity;

    NewUGCEditShareCallback(NewUGCEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShareTo(byte sharedTo) {
        BurnDialog burnPreviewDialog = new BurnDialog(activity.currentContext());
        // Existing burnData is reused, so its other fields survive. Only shareTo, type and
        // destoryTime are overwritten.
        if (activity.burnData == null) {
            activity.burnData = new BurnData();
        }
        activity.burnData.shareTo = sharedTo;
        activity.burnData.type = activity.dataType;
        // A positive limitTime wins. Zero or a negative value falls back to defaultDestroyTime.
        activity.burnData.destoryTime = activity.limitTime > 0 ? activity.limitTime : activity.defaultDestroyTime;
        // The chain first exports the local files that the uploads send, and ends with the burn
        // picture, which shows the burn URL loaded before it.
        burnPreviewDialog.bindData(activity.burnData, activity.new BurnDataCallback(),
                new BurnPreviewTask(activity.contentContainer, activity.editController, activity.dataType));
        burnPreviewDialog.show();
    }
}
