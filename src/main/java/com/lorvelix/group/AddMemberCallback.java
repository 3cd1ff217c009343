/*
 * Reacts to the server's answer to adding one member to a group. A true answer builds a JSON body
 * that names the current user as inviter and the single added member. It then stores the given
 * full member list for the group, saves a group message with stat 1, hands that message to the
 * push handler and reports success. A false, null or failed answer reports onError(null) and
 * writes nothing.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.db.bean.QdGroupMsg;
import com.lorvelix.db.dao.GroupInfoDAO;
import com.lorvelix.db.dao.QdGroupMsgDAO;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.model.UserSession;

import com.lorvelix.protocol.base.MsgType;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AddMemberCallback implements NetCallback {

    final GroupEngine manager;
    final String jid;
    final String nickname;
    final long groupId;
    /**
     * Full member list after the addition; it is written to the group record as JSON text and is
     * not put into the message body.
     */
    final JSONArray membersArray;
    final ResponseCallback callback;

    AddMemberCallback(GroupEngine manager, String jid, String nickname, long groupId, JSONArray membersArray, ResponseCallback callback) {
        this.manager = manager;
        this.jid = jid;
        this.nickname = nickname;
        this.groupId = groupId;
        this.membersArray = membersArray;
        this.callback = callback;
    }

    @Override
    public void onFailed(Object o) {
        String errMsg = (String) o;
        onAddFailed(errMsg);
    }

    @Override
    public void onSuccess(Object o) {
        Boolean isSucc = (Boolean) o;
        onMemberAdded(isSucc);
    }

    /**
     * Null is treated like false, so an answer without a boolean never writes anything.
     */
    public void onMemberAdded(Boolean isSucc) {
        if(isSucc == null || !isSucc.booleanValue()) {
            if(callback != null) {
                callback.onError(null);
            }
            return;
        }

        // send member added msg
        JSONObject jObj = new JSONObject();
        try {
            JSONObject inviter = new JSONObject();
            inviter.put("jid", UserSession.getCurrentUser().jid);
            inviter.put("nickname", UserSession.getCurrentUserInfo().name);
            jObj.putOpt("inviter", inviter);

            JSONArray members = new JSONArray();
            JSONObject member = new JSONObject();
            member.put("jid", jid);
            member.put("nickname", nickname);
            members.put(member);
            jObj.putOpt("members", members);
            // This runs inside the try, so if an earlier put throws JSONException the stored
            // member list stays unchanged, while the message is still saved with whatever JSON was
            // built before the throw.
            GroupInfoDAO.updateMemberList(groupId, membersArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        QdGroupMsg msg = manager.createMsg(MsgType.MSG_GROUP_MEMBER_DELETE, jObj.toString(), null, groupId);
        msg.stat = 1;
        // The database row id is copied back onto the message before the push handler receives it.
        msg.rowid = QdGroupMsgDAO.save(msg).rowid;

        HandlerRegistry.getInstance().pushHandler.handle(msg);
        if(callback != null) {
            callback.onResp(null);
        }
    }

    /**
     * errMsg is dropped; the caller gets onError(null), exactly as for a false answer.
     */
    public void onAddFailed(String errMsg) {
        if(callback != null) {
            callback.onError(null);
        }
    }

}
