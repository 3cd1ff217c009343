/*
 * Completes a group rename once the server reports success: stores the new name locally, records a
 * rename notice in the group's messages and reports to the caller. A false or null result, or any
 * failure, only calls onError(null) and leaves local data unchanged.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.db.bean.QdGroupMsg;
import com.lorvelix.db.dao.GroupInfoDAO;
import com.lorvelix.db.dao.MailBoxDAO;
import com.lorvelix.db.dao.QdGroupMsgDAO;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.model.UserSession;

import com.lorvelix.protocol.base.MsgType;
import org.json.JSONException;
import org.json.JSONObject;

class GroupRenameCallback implements NetCallback {
    final GroupEngine manager;
    final long groupId;
    final String groupName;
    final ResponseCallback callback;

    GroupRenameCallback(GroupEngine manager, long groupId, String groupName, ResponseCallback callback) {
        this.manager = manager;
        this.groupId = groupId;
        this.groupName = groupName;
        this.callback = callback;
    }

    @Override
    public void onFailed(Object failed) {
        handleFailure((String) failed);
    }

    @Override
    public void onSuccess(Object result) {
        handleResult((Boolean) result);
    }

    public void handleResult(Boolean result) {
        if (result == null || !result) {
            if (callback != null) {
                callback.onError(null);
            }
        } else {
            // Both the group record and its mailbox entry take the new name before the notice is
            // created.
            GroupInfoDAO.updateGname(groupId, groupName);
            MailBoxDAO.updateGname(groupId, groupName);
            // The notice body carries the new name and the current user's jid and nickname; a
            // JSONException is only printed, leaving whatever keys were already set.
            JSONObject obj = new JSONObject();
            try {
                obj.put("group_name", groupName);
                obj.put("jid", UserSession.getCurrentUser().jid);
                obj.put("nickname", UserSession.getCurrentUserInfo().name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            QdGroupMsg msg = manager.createMsg(MsgType.MSG_GROUP_RENAME, obj.toString(), null, groupId);
            msg.stat = 1;
            // stat is set to 1 and the row id returned by save is copied back before notifyMsg, so
            // push listeners receive a message that matches the stored row.
            msg.rowid = QdGroupMsgDAO.save(msg).rowid;
            HandlerRegistry.getInstance().pushHandler.notifyMsg(msg);
            if (callback != null) {
                callback.onResp(null);
            }
        }
    }

    public void handleFailure(String failed) {
        if (callback != null) {
            callback.onError(null);
        }
    }
}
