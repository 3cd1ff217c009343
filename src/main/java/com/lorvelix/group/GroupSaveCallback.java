/*
 * Handles a reply that carries updated group info. The info is saved to the database, the cache is
 * updated, the report handler gets the group id, and the caller receives that id. A reply without
 * group info gives onError(null).
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.db.dao.GroupInfoDAO;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.model.GroupInfoCache;
import com.lorvelix.network.http.data.GroupInfoResult;

class GroupSaveCallback implements NetCallback {

    final GroupEngine manager;
    final ResponseCallback callback;

    GroupSaveCallback(GroupEngine manager, ResponseCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }


    @Override
    public void onFailed(Object o) {
        String errMsg = (String) o;
        onSaveFailed(errMsg);
    }

    @Override
    public void onSuccess(Object o) {
        GroupInfoResult groupInfoResult = (GroupInfoResult) o;
        onGroupSaved(groupInfoResult);
    }

    public void onGroupSaved(GroupInfoResult groupInfoResult) {
        if(groupInfoResult == null || groupInfoResult.groupInfo == null) {
            if(callback != null) {
                callback.onError(null);
            }
            return;
        }
        GroupInfoDAO.save(groupInfoResult.groupInfo, false);
        GroupInfoCache.getInstance().updateGroupInfo(groupInfoResult.groupInfo, true);
        // The report handler runs before the caller is answered.
        HandlerRegistry.getInstance().reportHandler.handle(groupInfoResult.groupInfo.group_id);
        if(callback != null) {
            callback.onResp(groupInfoResult.groupInfo.group_id);
        }
    }

    /**
     * Unlike the other failure paths in this callback, the error text is passed on to onError.
     */
    public void onSaveFailed(String errMsg) {
        if(callback != null) {
            callback.onError(errMsg);
        }
    }
}
