/*
 * Filters the activity's full visitor list into its shown list by name, then sends message 0 to
 * the activity's handler so the adapter gets refreshed from that handler.
 */
package com.lorvelix.members.activity;

import android.text.TextUtils;


class BlackListFilterTask implements Runnable {

    final SettingBlackListActivity activity;
    final String keyword;


    BlackListFilterTask(SettingBlackListActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }


    @Override
    public void run() {
        activity.allVisitors.clear();
        // A null or empty keyword keeps every visitor. Otherwise a keyword such as "li" keeps only
        // names containing it, matched case-sensitively.
        if (!TextUtils.isEmpty(keyword)) {
            for (int i = 0; i < activity.visitors.size(); i++) {
                if (activity.visitors.get(i).name.contains(keyword)) {
                    activity.allVisitors.add(activity.visitors.get(i));
                }
            }
        } else {
            activity.allVisitors.addAll(activity.visitors);
        }
        activity.handler.sendEmptyMessage(0);
    }
}
