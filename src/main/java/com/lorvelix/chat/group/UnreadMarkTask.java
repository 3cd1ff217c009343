package com.lorvelix.chat.group;

import com.lorvelix.concurrent.ThreadPoolJob;
import com.lorvelix.db.dao.MailBoxDAO;

class UnreadMarkTask extends ThreadPoolJob {

    final GroupMessageListPresenter outer;

    UnreadMarkTask(GroupMessageListPresenter outer) {
        this.outer = outer;
    }

    @Override
    protected void run() {
        // The group id, as its decimal string, is the mailbox key.
        MailBoxDAO.updateUnread(String.valueOf(outer.groupId), 1, 0);
    }
}
