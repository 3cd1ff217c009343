/*
 * Filters the group list by keyword into filteredGroups, then sends what 0 so the handler shows
 * the result.
 */
package com.lorvelix.ui.activity;

import android.text.TextUtils;

import com.lorvelix.db.bean.UGCSender;

class MyGroupSearchRunnable implements Runnable {

    final MyGroupListActivity activity;
    final String keyword;

    MyGroupSearchRunnable(MyGroupListActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        activity.filteredGroups.clear();
        if (!TextUtils.isEmpty(keyword)) {
            for (int i = 0; i < activity.groups.size(); i++) {
                UGCSender group = activity.groups.get(i);
                // contains is a case-sensitive substring match on uname. An empty or null keyword
                // copies every group instead.
                if (group.uname.contains(keyword)) {
                    activity.filteredGroups.add(activity.groups.get(i));
                }
            }
        } else {
            activity.filteredGroups.addAll(activity.groups);
        }
        activity.handler.sendEmptyMessage(0);
    }
}
