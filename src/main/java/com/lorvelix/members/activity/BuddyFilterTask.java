/*
 * Filters the activity's buddies by a keyword. run builds the result list, and onPostRun hands
 * that list to the activity's adapter and refreshes it.
 */
package com.lorvelix.members.activity;

import android.text.TextUtils;

import com.lorvelix.concurrent.ThreadPoolJob;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

class BuddyFilterTask extends ThreadPoolJob {
    final String keyword;
    List<UserInfo> results = new ArrayList<UserInfo>();
    final BuddyListActivity activity;

    BuddyFilterTask(BuddyListActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    protected void run() {
        // The list is cleared first so that running the task again does not append duplicates to
        // an earlier result.
        results.clear();
        LogUtils.log(BuddyListActivity.simpleName, "mBuddyData size >>> " +
                activity.buddies.size());
        // A null or empty keyword keeps every buddy. Otherwise a buddy is kept when its name
        // contains the keyword as a case-sensitive substring.
        if (!TextUtils.isEmpty(keyword)) {
            for (int i = 0; i < activity.buddies.size(); i++) {
                if (activity.buddies.get(i).name.contains(keyword)) {
                    results.add(activity.buddies.get(i));
                }
            }
        } else {
            results.addAll(activity.buddies);
        }
    }

    @Override
    protected void onPostRun() {
        super.onPostRun();
        activity.adapter.setUsers(results);
        activity.adapter.notifyDataSetChanged();
    }
}
