/*
 * Handles a user-info reply. The first record is saved to the database, becomes the session's user
 * info when it matches the logged-in jid, is cached, is sent to the listener and finally goes to
 * the group member cache. Empty replies and failures both reach the listener as onError with null.
 */
package com.lorvelix.group;

import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.db.dao.UserInfoDAO;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.model.GroupInfoCache;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.model.UserSession;
import com.lorvelix.network.http.data.result.UserInfoListResult;

class UserInfoFetchCallback implements NetCallback<UserInfoListResult, String> {

    final BuddyManager owner;
    final ResponseCallback listener;

    UserInfoFetchCallback(BuddyManager owner, ResponseCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    public void onFailed(String error) {
        this.handleFailure(error);
    }

    public void onSuccess(UserInfoListResult result) {
        this.handleResult(result);

    }

    public void handleResult(UserInfoListResult result) {
        if(result != null && !result.infos.isEmpty()) {
            // Only the first record is used; any others are ignored.
            UserInfo info = result.infos.get(0);
            if(info != null) {
                UserInfoDAO.insertOrUpdateUserInfo(info);
            }

            // The jid comparison needs a current user; with none, the session is left alone and
            // only storage and caches are updated.
            if(info != null && UserSession.getCurrentUser() != null && info.jid.equals(UserSession.getCurrentUser().jid)) {
                UserSession.setCurrentUserInfo(info);
            }

            // This runs even when the first record is null, unlike the database write above.
            UserInfoCache.getInstance().cacheUserInfo(info);
            if(this.listener != null) {
                this.listener.onResp(info);
            }

            // The group cache is updated only after the listener returns, so the listener runs
            // before this update.
            GroupInfoCache.getInstance().updateMemberInfo(info);
        } else if(this.listener != null) {
            this.listener.onError(null);
        }

    }

    public void handleFailure(String error) {
        if(this.listener != null) {
            this.listener.onError(null);
        }

    }
}
