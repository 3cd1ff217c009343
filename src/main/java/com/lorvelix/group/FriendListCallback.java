/*
 * Handles the network reply for the friend list. A non-empty list is put into the in-memory buddy
 * cache, written to the database, triggers a chat refresh and is passed to the callback. Failures
 * reach the callback as onError with null, so the error text is dropped.
 */
package com.lorvelix.group;

import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.db.dao.UserInfoDAO;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.network.http.data.result.FriendListResult;
import com.lorvelix.utils.LogUtils;

class FriendListCallback implements NetCallback<FriendListResult, String> {
    final BuddyListManager owner;
    final ResponseCallback callback;

    FriendListCallback(BuddyListManager owner, ResponseCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public void onFailed(String error) {
        this.handleFailure(error);

    }

    public void onSuccess(FriendListResult result) {
        this.handleFriendList(result);
    }

    public void handleFriendList(FriendListResult result) {
        // A null or empty list returns silently, so the callback hears nothing and no cache or
        // database call is made.
        if(result != null && !result.friends.isEmpty()) {
            LogUtils.log(BuddyListManager.tag, "friends size >>> " + result.friends.size());
            // Order matters here: clearCache runs first, so the entries that cacheBuddyList adds
            // are not cleared afterwards.
            UserInfoCache.getInstance().clearCache();
            UserInfoCache.getInstance().cacheBuddyList(result.friends);
            UserInfoDAO.batchInsertFriendUserInfos(result.friends);
            HandlerRegistry.getInstance().chatHandler.refresh();
            if(this.callback != null) {
                this.callback.onResp(result.friends);
            }
        }

    }

    public void handleFailure(String error) {
        if(this.callback != null) {
            this.callback.onError(null);
        }

    }
}
