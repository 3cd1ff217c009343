/*
 * Posted to the main thread by GroupSendTask to report one sent image message to the handler's
 * listener via onOneMsgRead.
 */
package com.lorvelix.chat.group;

import com.lorvelix.db.bean.QdOneMsg;

class GroupMsgShowRunnable implements Runnable {

    final GroupSendTask task;
    final QdOneMsg msg;
    GroupMsgShowRunnable(GroupSendTask task,QdOneMsg msg) {
        this.task = task;
        this.msg=msg;
    }

    @Override
    public void run() {
        task.handler.presenter.onOneMsgRead(msg);
    }
}
