/*
 * Handles main-thread messages for the transit activity: 2 refreshes the adapter with allSenders,
 * 4120 finishes the activity and 4101 shows the selected senders. All messages then reach the base
 * Handler.
 */
package com.lorvelix.ui.activity;

import android.os.Handler;
import android.os.Message;

class TransitMsgHandler extends Handler {
    final TransitMsgActivity activity;

    TransitMsgHandler(TransitMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                activity.adapter.refresh(activity.allSenders, null);
                break;
            case 4120:
                activity.finish();
                break;
            case 4101:
                activity.showSelectedSenders(activity.selectedSenders);
                break;
        }
        super.handleMessage(msg);
    }
}
