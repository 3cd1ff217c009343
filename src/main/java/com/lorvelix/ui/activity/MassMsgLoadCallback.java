/*
 * Receives one page of mass messages from OneMsgManager and updates the activity's paging state.
 * It hands grouped items to the UI thread through MassMsgLoadUiRunnable, or
 * MassMsgLoadErrorRunnable on error.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.chat.message.MessageGrouper;
import com.lorvelix.chat.support.MessageGroup;
import com.lorvelix.db.bean.QdOneMsg;
import com.lorvelix.db.dao.MailBoxDAO;

import java.util.List;

class MassMsgLoadCallback implements ResponseCallback {

    final MassMsgLoadTask task;

    MassMsgLoadCallback(MassMsgLoadTask task) {
        this.task = task;
    }

    @Override
    public void onResp(Object data) {
        // A null response changes nothing, not even the loading flag.
        if (data != null) {
            List list = (List) data;
            // A batch under 20 items leaves loading true, which stops the scroll listener from
            // loading more. For example, batches of 20 then 7 give count 27 and end further loads.
            if (list.size() < 20) {
                task.activity.loading = true;
            } else {
                task.activity.loading = false;
            }
            task.activity.count += list.size();
            // Only the first page updates the mass info, using the first message's msgid,
            // mass_read and mass_capture.
            if (task.page == 0 && list.size() > 0) {
                QdOneMsg msg = (QdOneMsg) list.get(0);
                MailBoxDAO.updateMassInfo(msg.msgid, msg.mass_read, msg.mass_capture);
            }
            List<MessageGroup> messages = MessageGrouper.buildMessageItems(list, task.activity.loading);
            task.activity.runOnUiThread(new MassMsgLoadUiRunnable(this, messages));
        }
    }

    @Override
    public void onError(Object data) {
        task.activity.runOnUiThread(new MassMsgLoadErrorRunnable(this));
    }
}
