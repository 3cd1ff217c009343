/*
 * Confirm handler for the clear-history dialog. It deletes all one-to-one, group and mailbox
 * messages, zeroes the unread counter, dispatches the registry's quit handler and then closes
 * clearMsgDialog.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.db.dao.MailBoxDAO;
import com.lorvelix.db.dao.QdGroupMsgDAO;
import com.lorvelix.db.dao.QdOneMsgDAO;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.im.MessageCounter;

class ClearAllMsgClickListener implements View.OnClickListener {

    final SettingActivity activity;

    ClearAllMsgClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        QdOneMsgDAO.deleteAllMsg();
        QdGroupMsgDAO.deleteAllMsg();
        MailBoxDAO.deleteAllMsg();
        // reset unread msg counts
        MessageCounter.getInstance().setMsgNum(0);
        // Dispatched only after the three deletes and the counter reset have returned.
        HandlerRegistry.getInstance().quitHandler.dispatch();
        activity.clearMsgDialog.dismiss();
    }
}
