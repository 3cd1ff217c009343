/*
 * Applies the local effects of dismissing a group once the server confirms it. The group's state
 * is set to 3 in both the cache and the database, and its messages and mailbox entry are deleted.
 * The file handler is then given the id before onResp(null) is called. A false, null or failed
 * answer gives onError(null) and changes nothing.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.db.bean.GroupInfo;
import com.lorvelix.db.dao.GroupInfoDAO;
import com.lorvelix.db.dao.MailBoxDAO;
import com.lorvelix.db.dao.QdGroupMsgDAO;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.model.GroupInfoCache;

class DismissGroupCallback implements NetCallback {

    final GroupEngine manager;
    final long groupId;
    final ResponseCallback callback;

    DismissGroupCallback(GroupEngine manager, long groupId, ResponseCallback callback) {
        this.manager = manager;
        this.groupId = groupId;
        this.callback = callback;
    }

    @Override
    public void onFailed(Object o) {
        String errMsg = (String) o;
        onDismissFailed(errMsg);
    }

    @Override
    public void onSuccess(Object o) {
        Boolean isSucc = (Boolean) o;
        onDismissed(isSucc);
    }

    public void onDismissed(Boolean isSucc) {
        if(isSucc == null || !isSucc.booleanValue()) {
            if(callback != null) {
                callback.onError(null);
            }
            return;
        }
        GroupInfo groupInfo = GroupInfoCache.getInstance().getGroupInfo(groupId, true);
        // The cached object is changed in place as well as the stored row, so readers of the cache
        // see state 3 without a reload.
        groupInfo.state = 3;
        GroupInfoDAO.updateGState(groupId, 3);
        QdGroupMsgDAO.deleteMsgByGid(groupId);
        // The mailbox entry is looked up by the group id as text, with 1 as the second argument.
        MailBoxDAO.deleteMailBox(String.valueOf(groupId), 1);
        HandlerRegistry.getInstance().fileHandler.handle(groupId);
        if(callback != null) {
            callback.onResp(null);
        }
    }

    public void onDismissFailed(String errMsg) {
        if(callback != null) {
            callback.onError(null);
        }
    }

}
