/*
 * Refreshes the unread count from the mailbox into MessageCounter in run, then in onPostRun shows
 * the counter's pending number to the view.
 */
package com.lorvelix.chat.group;

import com.lorvelix.concurrent.ThreadPoolJob;
import com.lorvelix.db.dao.MailBoxDAO;
import com.lorvelix.im.MessageCounter;

class UnreadCountTask extends ThreadPoolJob {

    final GroupMessageListPresenter model;

    UnreadCountTask(GroupMessageListPresenter model) {
        this.model = model;
    }

    @Override
    protected void run() {
        MailBoxDAO.getUnreadItemCount();
        MessageCounter.getInstance().setMsgNum(MailBoxDAO.getUnreadCount());
    }

    @Override
    protected void onPostRun() {
        super.onPostRun();
        int count = MessageCounter.getInstance().getPendingNum();
        // Capped at 99 for display: 150 shows as 99, 42 as 42.
        count = count <= 99 ? count : 99;
        model.view.onUnreadCountChanged(count);
    }
}
