/*
 * Handles the server's reply to creating a group. When the reply carries group info, that info is
 * saved to the database and the cache, and the report handler is given the new group id. A JSON
 * body is then built with the current user as inviter and each entry of members as an invitee, the
 * display nick is updated, and a group message is saved. Only after that does the caller receive
 * the group id. A reply with no group info, or a failed request, ends in onError(null).
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.db.bean.QdGroupMsg;
import com.lorvelix.db.dao.GroupInfoDAO;
import com.lorvelix.db.dao.QdGroupMsgDAO;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.model.GroupInfoCache;
import com.lorvelix.model.UserSession;
import com.lorvelix.network.http.data.GroupInfoResult;
import com.lorvelix.protocol.base.MsgType;
import com.lorvelix.utils.LogUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CreateGroupCallback implements NetCallback {

    final GroupEngine manager;
    /**
     * Raw list whose elements are cast to UserInfo when the message body is built; an element of
     * another type throws ClassCastException there.
     */
    final List members;
    final ResponseCallback callback;

    CreateGroupCallback(GroupEngine manager, List members, ResponseCallback callback) {
        this.manager = manager;
        this.members = members;
        this.callback = callback;
    }

    @Override
    public void onFailed(Object o) {
        String errMsg = (String) o;
        onCreateFailed(errMsg);
    }

    @Override
    public void onSuccess(Object o) {
        GroupInfoResult result = (GroupInfoResult) o;
        onGroupCreated(result);
    }

    public void onGroupCreated(final GroupInfoResult groupInfoResult) {
        if(groupInfoResult != null && groupInfoResult.groupInfo != null) {
            LogUtils.log(GroupEngine.TAG, "createGroup >>> groupInfo >>> " + groupInfoResult.groupInfo.toString());
            GroupInfoDAO.save(groupInfoResult.groupInfo, true);
            GroupInfoCache.getInstance().updateGroupInfo(groupInfoResult.groupInfo, true);
            // The report handler runs before the message body is built, so it fires even if
            // building the JSON fails later.
            HandlerRegistry.getInstance().reportHandler.handle(groupInfoResult.groupInfo.group_id);
            // send createGroup Msg
            JSONObject jObj = new JSONObject();
            try {
                JSONObject inviter = new JSONObject();
                inviter.put("jid", UserSession.getCurrentUser().jid);
                inviter.put("nickname", UserSession.getCurrentUserInfo().name);
                jObj.putOpt("inviter", inviter);
                JSONArray jArray = new JSONArray();
                // Example: two UserInfo entries give a members array of two objects, each holding
                // jid and a nickname taken from name.
                for (int i = 0; i < members.size(); ++i) {
                    UserInfo userInfo = (UserInfo) members.get(i);
                    JSONObject jElement = new JSONObject();
                    jElement.put("jid", userInfo.jid);
                    jElement.put("nickname", userInfo.name);
                    jArray.put(jElement);
                }
                jObj.putOpt("members", jArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // update displayNick
            manager.updateDisplayNick(groupInfoResult.groupInfo.group_id, true);
            QdGroupMsg msg = manager.createMsg(MsgType.MSG_GROUP_MEMBER_ADD, jObj.toString(), null, groupInfoResult.groupInfo.group_id);
            msg.stat = 1;
            msg.rowid = QdGroupMsgDAO.save(msg).rowid;
            if (callback != null) {
                LogUtils.log(GroupEngine.TAG, "groupId >>> " + groupInfoResult.groupInfo.group_id);
                // The caller receives the same group id that was used for the report handler and
                // the saved message.
                callback.onResp(groupInfoResult.groupInfo.group_id);
            }
        }
        else {
            if (callback != null) {
                callback.onError(null);
            }
        }
    }

    /**
     * The error text is dropped and onError gets null.
     */
    public void onCreateFailed(String errMsg) {
        if(callback != null) {
            callback.onError(null);
        }
    }

}
