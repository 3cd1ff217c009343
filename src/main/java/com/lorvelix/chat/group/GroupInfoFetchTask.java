/*
 * Loads the group info from GroupInfoCache in run, storing it on the shared presenter; in
 * onPostRun a found group triggers a member-list request answered by GroupMemberCallback, while a
 * missing one reports null to the view.
 */
package com.lorvelix.chat.group;

import com.lorvelix.concurrent.ThreadPoolJob;
import com.lorvelix.model.GroupInfoCache;
import com.lorvelix.network.http.data.GroupApi;

class GroupInfoFetchTask extends ThreadPoolJob {

    final GroupMessageListPresenter model;

    GroupInfoFetchTask(GroupMessageListPresenter model) {
        this.model = model;
    }

    @Override
    protected void run() {
        model.groupInfo = GroupInfoCache.getInstance().getGroupInfo(model.groupId, true);
    }

    @Override
    protected void onPostRun() {
        super.onPostRun();
        if (model.groupInfo != null) {
            new GroupApi().getGroupMembers(String.valueOf(model.groupId), new GroupMemberCallback(this));
        } else {
            model.view.onGroupInfoChanged(null);
        }
    }
}
