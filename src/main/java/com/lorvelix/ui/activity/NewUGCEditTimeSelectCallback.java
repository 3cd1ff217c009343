/*
 * Runs after recipients are chosen. It clears any earlier burnData and, for result code -1, opens
 * the destroy-time dialog whose drag listener sends to the chosen list.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.db.bean.UGCSender;
import com.lorvelix.ui.fragment.BaseSelectBuddyDialog;
import com.lorvelix.ui.view.UGCSelectTimeDialog;

import java.util.List;

class NewUGCEditTimeSelectCallback implements BaseSelectBuddyDialog.OnResultListener {

    final NewUGCEditActivity activity;

    NewUGCEditTimeSelectCallback(NewUGCEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, List<UGCSender> list) {
        activity.burnData = null;
        // Any other code only drops burnData.
        if (code == -1) {
            new UGCSelectTimeDialog(activity.currentContext(), activity.dataType, activity.defaultDestroyTime,
                    activity.limitTime, new NewUGCEditDragListener(this, list)).show();
        }
    }
}
