/*
 * Receives the member list of one group while the group list loads and posts it to the engine's
 * main handler. The post is a Message whose Bundle holds group_id and the members as JSON text. A
 * result without members, or a failed request, posts nothing, and no answer goes to any
 * ResponseCallback from here.
 */
package com.lorvelix.group;

import android.os.Bundle;
import android.os.Message;

import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.network.http.data.result.GroupMemberListResult;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

class GroupMemberCallback implements NetCallback {

    final GroupListRespCallback parent;
    /**
     * Map from group id text to itself, shared across one list load and filled by
     * GroupListRespCallback.
     */
    final HashMap groupMap;
    final String groupIdStr;

    GroupMemberCallback(GroupListRespCallback parent, HashMap groupMap, String groupIdStr) {
        this.parent = parent;
        this.groupMap = groupMap;
        this.groupIdStr = groupIdStr;
    }

    @Override
    public void onFailed(Object o) {
        String errMsg = (String) o;
        onMembersFailed(errMsg);
    }

    @Override
    public void onSuccess(Object o) {
        GroupMemberListResult memberListResult = (GroupMemberListResult) o;
        onMembersLoaded(memberListResult);
    }

    /**
     * Posts the member list of the group to the main handler.
     */
    public void onMembersLoaded(GroupMemberListResult memberListResult) {
        if(memberListResult == null || memberListResult.members == null) {
            return;
        }
        // A message is posted only when the shared map holds this id mapped to itself.
        if(groupMap.get(groupIdStr).equals(groupIdStr)) {
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putString("group_id", groupIdStr);
            // A new Gson instance is built for each result.
            bundle.putString("member_list", new GsonBuilder().create().toJson(memberListResult.members));
            message.setData(bundle);
            parent.owner.manager.mainHandler.sendMessage(message);
        }
    }

    /**
     * Failures are ignored, so that group gets no member message.
     */
    public void onMembersFailed(String errMsg) {
    }

}
