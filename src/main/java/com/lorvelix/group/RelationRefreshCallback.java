/*
 * Second step after a relation is added. It copies the relation flag from the fetched user info
 * into the original UserInfo, refreshes chat, saves the record, and then posts the UI notification
 * to the main thread. Failures and empty results are ignored, leaving the UI callback uncalled.
 */
package com.lorvelix.group;

import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.db.dao.UserInfoDAO;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.network.http.data.result.UserInfoListResult;
import com.lorvelix.ui.tools.ThreadUtils;

class RelationRefreshCallback implements NetCallback<UserInfoListResult, String> {

    final RelationAddCallback parent;
    final Boolean isRelation;

    RelationRefreshCallback(RelationAddCallback parent, Boolean isRelation) {
        this.parent = parent;
        this.isRelation = isRelation;
    }

    public void onFailed(String error) {
        this.ignoreFailure(error);
    }

    public void onSuccess(UserInfoListResult result) {
        this.handleRelationRefresh(result);

    }

    public void handleRelationRefresh(UserInfoListResult result) {
        if(result != null && result.infos != null && !result.infos.isEmpty()) {
            // Only the first returned record's flag is used.
            this.parent.info.is_relation = result.infos.get(0).is_relation;
            HandlerRegistry.getInstance().chatHandler.refresh();
            UserInfoDAO.insertOrUpdateUserInfo(this.parent.info);
            // Posting to the main thread comes last, after the database write.
            ThreadUtils.postOnMain(new RelationRefreshRunnable(this));
        }

    }

    public void ignoreFailure(String error) {
    }

}
