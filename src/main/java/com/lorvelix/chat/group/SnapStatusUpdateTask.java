/*
 * Updates the shot-snap status of the group's mailbox entry (type 1) for the notification's uuid,
 * passing false; nothing is reported back to the view.
 */
package com.lorvelix.chat.group;

import com.lorvelix.concurrent.ThreadPoolJob;
import com.lorvelix.db.dao.MailBoxDAO;
import com.lorvelix.entity.SnapNotify;

class SnapStatusUpdateTask extends ThreadPoolJob {

    final GroupMessageListPresenter model;
    final SnapNotify notify;

    SnapStatusUpdateTask(GroupMessageListPresenter model, SnapNotify notify) {
        this.model = model;
        this.notify = notify;
    }

    @Override
    protected void run() {
        MailBoxDAO.updateShotSnapStatus(String.valueOf(model.groupId),
                1, notify.uuid, false);
    }
}
