package com.lorvelix.chat.group;

import com.lorvelix.concurrent.Job2;
import com.lorvelix.db.dao.MailBoxDAO;

class UnreadResetTask extends Job2 {

    final GroupChatPresenter2 model;

    UnreadResetTask(GroupChatPresenter2 model) {
        this.model = model;
    }

    @Override
    protected void run() {
        // Sets this group's unread count to 0 in its mailbox entry of type 1.
        MailBoxDAO.updateUnread(String.valueOf(model.groupId), 1, 0);
    }
}
