package com.lorvelix.chat.group;

import com.lorvelix.concurrent.Job2;
import com.lorvelix.db.dao.MailBoxDAO;
import com.lorvelix.entity.SnapNotify;

/**
 * Updates the snap status for notify.uuid in this group's mailbox entry, using the same type 1 as
 * other group entries here.
 */
class SnapStatusUpdateTask extends Job2 {

    final GroupChatPresenter2 model;
    final SnapNotify notify;

    SnapStatusUpdateTask(GroupChatPresenter2 model, SnapNotify notify) {
        this.model = model;
        this.notify = notify;
    }

    @Override
    protected void run() {
        MailBoxDAO.updateShotSnapStatus(String.valueOf(model.groupId),
                1, notify.uuid, false);
    }
}
