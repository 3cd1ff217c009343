/*
 * Reloads the group info from GroupInfoCache into the presenter in run, then in onPostRun passes
 * it, possibly null, to the view's onGroupMemberAdded.
 */
package com.lorvelix.chat.group;

import com.lorvelix.concurrent.ThreadPoolJob;
import com.lorvelix.model.GroupInfoCache;

class GroupInfoShowTask extends ThreadPoolJob {

    final GroupMessageListPresenter model;

    GroupInfoShowTask(GroupMessageListPresenter model) {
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
