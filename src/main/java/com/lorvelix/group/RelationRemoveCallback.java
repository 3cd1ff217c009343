/*
 * Handles a remove-relation reply. On a true result it sets the relation flag to 0, saves the
 * user, refreshes media and posts the UI notification to the main thread. A false, null or failed
 * result does nothing, so the UI callback is never reached.
 */
package com.lorvelix.group;

import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.db.dao.UserInfoDAO;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.ui.tools.ThreadUtils;

class RelationRemoveCallback implements NetCallback<Boolean, String> {
    final BuddyListManager owner;
    final UserInfo info;
    final UICallBack back;

    RelationRemoveCallback(BuddyListManager owner, UserInfo info, UICallBack back) {
        this.owner = owner;
        this.info = info;
        this.back = back;
    }

    public void onFailed(String error) {
        this.ignoreFailure(error);
    }

    public void onSuccess(Boolean success) {
        this.handleRelationRemoved(success);
    }

    public void handleRelationRemoved(Boolean success) {
        if(success != null && success.booleanValue()) {
            this.info.is_relation = 0;
            UserInfoDAO.insertOrUpdateUserInfo(this.info);
            // Unlike the add path, which refreshes chatHandler, removal refreshes mediaHandler.
            HandlerRegistry.getInstance().mediaHandler.refresh();
            ThreadUtils.postOnMain(new RelationRemoveRunnable(this, success));
        }

    }

    public void ignoreFailure(String error) {
    }
}
