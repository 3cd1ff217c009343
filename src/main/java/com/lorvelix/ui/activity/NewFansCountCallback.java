/*
 * Turns a new-follower count from the network into the buddy badge on the main screen.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.network.http.data.result.NewFansCountResult;

class NewFansCountCallback extends UICallBack {

    final MainActivity activity;

    NewFansCountCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUICallBack(Object data) {
        updateNewFansCount((NewFansCountResult) data);
    }

    public void updateNewFansCount(NewFansCountResult result) {
        // Nothing changes unless the count is above zero and the activity is still alive with its
        // buddyFragment set.
        if (result != null && result.new_followers_count > 0 && activity != null && !activity.isFinishing()
                && activity.buddyFragment != null) {
            int count = result.new_followers_count;
            activity.unreadBuddyCount = count;
            activity.timestamp = System.currentTimeMillis();
            if (count > 0) {
                // The badge text caps at 99 while unreadBuddyCount keeps the full value: 150 new
                // followers store 150 and show "99".
                if (count > 99) {
                    count = 99;
                }
                activity.buddyBadge.setText(String.valueOf(count));
                activity.buddyFragment.setFriendBadge(count, true);
            } else {
                activity.buddyFragment.setFriendBadge(0, false);
            }
            // updateBuddyBadge runs after the badge text and the fragment flag have been set.
            activity.updateBuddyBadge();
        }
    }
}
