/*
 * Sets the unread count of the group's mailbox entry (type 1) to 0; the view is not notified.
 */
package com.lorvelix.chat.group;

import com.lorvelix.concurrent.ThreadPoolJob;
import com.lorvelix.db.dao.MailBoxDAO;

class UnreadResetTask extends ThreadPoolJob {

    final GroupMessageListPresenter model;

    UnreadResetTask(GroupMessageListPresenter model) {
        this.model = model;
    }

    @Override
    protected void run() {
        MailBoxDAO.updateUnread(String.valueOf(model.groupId), 1, 0);
    }
}
