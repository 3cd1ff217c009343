/*
 * Fetches one group in two steps. When the group info reply arrives, a second request for that
 * group's member list is sent with a GroupMemberSaveCallback, which stores both and answers this
 * callback's caller. A missing info or a failed request ends in onError(null), and no member
 * request is made.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.network.http.data.GroupApi;
import com.lorvelix.network.http.data.GroupInfoResult;

/**
 * Callback for fetching info of a certain group
 */
class GroupFetchCallback implements NetCallback {

    final GroupEngine manager;
    final long groupId;
    final ResponseCallback callback;

    GroupFetchCallback(GroupEngine manager, long groupId, ResponseCallback callback) {
        this.manager = manager;
        this.groupId = groupId;
        this.callback = callback;
    }

    @Override
    public void onFailed(Object o) {
        String errMsg = (String) o;
        onFetchFailed(errMsg);
    }

    @Override
    public void onSuccess(Object o) {
        GroupInfoResult groupInfoResult = (GroupInfoResult) o;
        onGroupFetched(groupInfoResult);
    }

    public void onGroupFetched(final GroupInfoResult result) {
        if(result == null || result.groupInfo == null) {
            if(callback != null) {
                callback.onError(null);
            }
            return;
        }
        // The id for the member request comes from the reply, not from the groupId field; the
        // field is read later by GroupMemberSaveCallback for the report handler.
        final String groupId = String.valueOf(result.groupInfo.group_id);
        GroupApi groupApi = new GroupApi();
        groupApi.getGroupMembers(groupId, new GroupMemberSaveCallback(this, result));
    }

    /**
     * The error text is dropped and the caller gets onError(null).
     */
    public void onFetchFailed(String errMsg) {
        if(callback != null) {
            callback.onError(null);
        }
    }

}
