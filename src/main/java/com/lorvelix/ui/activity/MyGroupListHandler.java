/*
 * Applies group list changes on the handler's thread. what 0, sent after a search, puts
 * filteredGroups into the adapter. what 263 reloads the groups and refreshes the list, but only
 * once an adapter exists.
 */
package com.lorvelix.ui.activity;

import android.os.Handler;
import android.os.Message;

class MyGroupListHandler extends Handler {

    final MyGroupListActivity activity;

    MyGroupListHandler(MyGroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.adapter.updateItems(activity.filteredGroups);
                break;
            case 263:
                if (activity.adapter != null) {
                    activity.loadGroups();
                    activity.adapter.notifyDataSetChanged();
                    break;
                }
                break;
        }
        super.handleMessage(msg);
    }
}
