/*
 * Final step of fetching one group. It serializes the loaded members to JSON and stores that text
 * on the fetched group info, then writes it to the database and the cache. The report handler is
 * notified, and the group info is returned to the caller of the GroupFetchCallback. A null result
 * or a failed request ends in onError(null) on that same caller.
 */
package com.lorvelix.group;

import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.db.dao.GroupInfoDAO;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.model.GroupInfoCache;
import com.lorvelix.network.http.data.GroupInfoResult;
import com.lorvelix.network.http.data.result.GroupMemberListResult;
import com.lorvelix.utils.LogUtils;
import com.google.gson.GsonBuilder;

class GroupMemberSaveCallback implements NetCallback {

    final GroupFetchCallback parent;
    final GroupInfoResult info;

    GroupMemberSaveCallback(GroupFetchCallback parent, GroupInfoResult info) {
        this.parent = parent;
        this.info = info;
    }

    @Override
    public void onFailed(Object o) {
        String errMsg = (String) o;
        onMemberListFailed(errMsg);
    }

    @Override
    public void onSuccess(Object o) {
        GroupMemberListResult memberListResult = (GroupMemberListResult) o;
        onMemberListSaved(memberListResult);
    }

    public void onMemberListSaved(final GroupMemberListResult result) {
        // A null list is answered like a failure, with onError.
        if(result == null || result.members == null) {
            onMemberListFailed(null);
            return;
        }
        String member_list = new GsonBuilder().create().toJson(result.members);
        LogUtils.log(GroupEngine.TAG, "member_list >>> " + member_list);
        // The list is set on the object first, so the full save two lines down writes the same
        // member list that updateMemberList has just stored.
        info.groupInfo.member_list = member_list;
        GroupInfoDAO.updateMemberList(info.groupInfo.group_id, member_list);
        GroupInfoDAO.save(info.groupInfo, false);
        GroupInfoCache.getInstance().updateGroupInfo(info.groupInfo, true);
        // The report uses the id the fetch was started with, not the id taken from the reply.
        HandlerRegistry.getInstance().reportHandler.handle(parent.groupId);
        if(parent.callback != null) {
            parent.callback.onResp(info.groupInfo);
        }
    }

    /**
     * The error text is dropped and the caller gets onError(null).
     */
    public void onMemberListFailed(String errMsg) {
        if(parent.callback != null) {
            parent.callback.onError(null);
        }
    }
}
