/*
 * Reacts to an add-relation request: on a true result it fetches the target user's info, and
 * RelationRefreshCallback then updates and reports the relation flag. A false or null result, or a
 * failure, does nothing, so the UI callback is never called in those cases.
 */
package com.lorvelix.group;

import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.network.http.data.UserRequest;

class RelationAddCallback implements NetCallback<Boolean, String> {
    final BuddyListManager owner;
    final UserInfo info;
    final UICallBack back;

    RelationAddCallback(BuddyListManager owner, UserInfo info, UICallBack back) {
        this.owner = owner;
        this.info = info;
        this.back = back;
    }

    public void onFailed(String error) {
        this.ignoreFailure(error);
    }

    public void onSuccess(Boolean success) {
        this.handleRelationAdded(success);
    }

    public void handleRelationAdded(Boolean success) {
        if(success != null && success.booleanValue()) {
            UserRequest request = new UserRequest();
            // success, always true at this point, is carried along so it can be given to the UI
            // callback.
            request.getUserInfo(this.info.jid, new RelationRefreshCallback(this, success));
        }

    }

    public void ignoreFailure(String error) {
    }
}
