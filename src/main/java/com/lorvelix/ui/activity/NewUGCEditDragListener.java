/*
 * Handles the destroy time picked for a send to selected recipients. It stores the time as
 * destroyTime and applies it as the limit time. It then sends to the selected list, passing
 * whether all followers were picked in the send dialog.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.ui.view.UGCSelectTimeDialog;
import com.lorvelix.utils.LogUtils;

import java.util.List;

class NewUGCEditDragListener implements UGCSelectTimeDialog.OnDragListener {

    final NewUGCEditTimeSelectCallback callback;
    final List selected;

    NewUGCEditDragListener(NewUGCEditTimeSelectCallback callback, List selected) {
        this.callback = callback;
        this.selected = selected;
    }

    @Override
    public void onDrag(int time) {
        LogUtils.log("WLTest", "select value:" + time);
        callback.activity.destroyTime = time;
        callback.activity.setLimitTime(callback.activity.destroyTime);
        callback.activity.sendToSenders(selected, callback.activity.sendDialog.isAllFollowersSelected());
    }
}
