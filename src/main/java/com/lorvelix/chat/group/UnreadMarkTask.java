package com.lorvelix.chat.group;

import com.lorvelix.concurrent.Job2;
import com.lorvelix.db.dao.MailBoxDAO;

class UnreadMarkTask extends Job2 {

    final GroupChatPresenter2 outer;

    UnreadMarkTask(GroupChatPresenter2 outer) {
        this.outer = outer;
    }

    @Override
    protected void run() {
        // The group id, as its decimal string, is the mailbox key.
        MailBoxDAO.updateUnread(String.valueOf(outer.groupId), 1, 0);
    }
}
