/*
 * Receives the member-list response requested by GroupInfoFetchTask, writes the members as JSON
 * into both the presenter's groupInfo and the database, then posts a view refresh to the main
 * thread.
 */
package com.lorvelix.chat.group;

import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.db.dao.GroupInfoDAO;
import com.lorvelix.network.http.data.result.GroupMemberListResult;
import com.lorvelix.ui.tools.ThreadUtils;
import com.lorvelix.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

class GroupMemberCallback implements NetCallback {

    final GroupInfoFetchTask task;

    GroupMemberCallback(GroupInfoFetchTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(Object resp) {
        // The response object is cast directly; onFailed likewise expects a String.
        handleMembers((GroupMemberListResult) resp);
    }

    @Override
    public void onFailed(Object error) {
        handleFailure((String) error);
    }

    /**
     * Nothing changes on failure: groupInfo, the stored member list and the view stay as they
     * were.
     */
    public void handleFailure(String error) {

    }

    /**
     * 接口访问成功时执行
     */
    public void handleMembers(GroupMemberListResult resp) {
        // A null response or member list skips the update, and the view gets no refresh.
        if (resp != null && resp.members != null) {
            Gson gson = new GsonBuilder().create();
            String memberList = gson.toJson(resp.members);
            LogUtils.log(GroupInfoFetchTask.TAG, "member_list >>> " + memberList);
            // Needs task.model.groupInfo to be non-null; GroupInfoFetchTask checks this before sending
            // the request.
            task.model.groupInfo.member_list = memberList;
            GroupInfoDAO.updateMemberList(task.model.groupId, memberList);
            ThreadUtils.postOnMain(new MemberListUpdateRunnable(this));
        }
    }
}
