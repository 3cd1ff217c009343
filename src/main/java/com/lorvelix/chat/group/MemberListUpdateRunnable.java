/*
 * Posted to the main thread after a member-list update to give the view the presenter's refreshed
 * groupInfo.
 */
package com.lorvelix.chat.group;

class MemberListUpdateRunnable implements Runnable {

    final GroupMemberCallback callback;

    MemberListUpdateRunnable(GroupMemberCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.task.model.view.onGroupInfoChanged(callback.task.model.groupInfo);
    }
}
