/*
 * Handles the server's answer to inviting several members to a group. On a true answer it builds
 * JSON with the current user as inviter and the invited members array as given. It then saves a
 * MSG_GROUP_MEMBER_ADD group message with stat 1, starts a refresh of the group info, hands the
 * message to the push handler and returns the members array to the caller. A false, null or failed
 * answer gives onError(null).
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.db.bean.QdGroupMsg;
import com.lorvelix.db.dao.QdGroupMsgDAO;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.model.UserSession;

import com.lorvelix.protocol.base.MsgType;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class InviteMembersCallback implements NetCallback {

    final GroupEngine manager;
    final JSONArray members;
    final long groupId;
    final ResponseCallback callback;

    InviteMembersCallback(GroupEngine manager, JSONArray members, long groupId, ResponseCallback callback) {
        this.manager = manager;
        this.members = members;
        this.groupId = groupId;
        this.callback = callback;
    }

    @Override
    public void onFailed(Object o) {
        String errMsg = (String) o;
        onInviteFailed(errMsg);
    }

    @Override
    public void onSuccess(Object o) {
        Boolean isSucc = (Boolean) o;
        onInvited(isSucc);
    }

    public void onInvited(Boolean isSucc) {
        if(isSucc == null || !isSucc.booleanValue()) {
            if(callback != null) {
                callback.onError(null);
            }
            return;
        }

        // send invite msg
        JSONObject jObj = new JSONObject();
        try {
            JSONObject inviter = new JSONObject();
            inviter.put("jid", UserSession.getCurrentUser().jid);
            inviter.put("nickname", UserSession.getCurrentUserInfo().name);
            jObj.putOpt("inviter", inviter);

            // The array is embedded as passed in, so its element format is whatever the caller
            // built.
            jObj.putOpt("members", members);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        QdGroupMsg msg = manager.createMsg(MsgType.MSG_GROUP_MEMBER_ADD, jObj.toString(), null, groupId);
        msg.stat = 1;
        // The row id is copied back before the push handler receives the message.
        msg.rowid = QdGroupMsgDAO.save(msg).rowid;

        // update group detail
        manager.getGroupInfo(groupId, null);

        HandlerRegistry.getInstance().pushHandler.handle(msg);

        if(callback != null) {
            // The caller gets back the same array that was embedded in the message.
            callback.onResp(members);
        }
    }

    public void onInviteFailed(String errMsg) {
        if(callback != null) {
            callback.onError(null);
        }
    }
}
