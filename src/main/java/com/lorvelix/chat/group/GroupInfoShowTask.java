package com.lorvelix.chat.group;

import com.lorvelix.concurrent.Job2;
import com.lorvelix.model.GroupInfoCache;

/**
 * Reloads group info and refreshes the view, even when the result is null; no member list is
 * fetched.
 */
class GroupInfoShowTask extends Job2 {

    final GroupChatPresenter2 model;

    GroupInfoShowTask(GroupChatPresenter2 model) {
        this.model = model;
    }

    @Override
    protected void run() {
        model.groupInfo = GroupInfoCache.getInstance().getGroupInfo(model.groupId, true);
    }

    @Override
    protected void onPostRun() {
        model.view.onGroupMemberAdded(model.groupInfo);
    }
}
