/*
 * Loads buddy records from the local store, reports a non-empty result to the callback, and then
 * hands the same callback to the owner's fetchFriendList. run fills the buddies field, and
 * onPostRun reads it.
 */
package com.lorvelix.group;

import com.baidu.music.manager.Job;
import com.lorvelix.db.dao.UserInfoDAO;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.utils.LogUtils;

import java.util.List;

class BuddyInfoLoadJob extends Job {
    List<UserInfo> buddies;
    final BuddyListManager owner;
    final ResponseCallback callback;

    BuddyInfoLoadJob(BuddyListManager owner, ResponseCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    protected void run() {
        this.buddies = UserInfoDAO.queryBuddyInfos();
    }

    protected void onPostRun() {
        if(this.buddies != null && !this.buddies.isEmpty()) {
            LogUtils.log(BuddyListManager.class.getSimpleName(), "buddyInfos size >>> " + this.buddies.size());
            if(this.callback != null) {
                this.callback.onResp(this.buddies);
            }
        }

        // This runs even when the local list is null or empty, so a caller with local data
        // receives it before the fetch starts.
        this.owner.fetchFriendList(this.callback);
    }
}
