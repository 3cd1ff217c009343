/*
 * Handles a choice in the delete dialog for the mailbox at a fixed index in the stranger mail
 * list. Position 0 deletes the mailbox and its messages, and any choice dismisses the dialog.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.db.bean.MailBox;
import com.lorvelix.db.dao.MailBoxDAO;
import com.lorvelix.db.dao.QdOneMsgDAO;
import com.lorvelix.group.StrangerLimiter;
import com.lorvelix.im.MessageCounter;

class StrangerMailDeleteListener implements AdapterView.OnItemClickListener {
    final StrangerMailActivity activity;
    final int index;

    StrangerMailDeleteListener(StrangerMailActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The box is fetched before the switch, so index must still be valid even when the chosen
        // position is not 0.
        MailBox box = activity.mailBoxes.get(index);
        switch (position) {
            case 0:
                MailBoxDAO.deleteMailBox(box.mail_id, box.mail_type);
                QdOneMsgDAO.deleteMsgByJid(box.mail_id);
                // Unread counts are subtracted from the global counter only when the box is not
                // muted with noremind 1.
                if (box.noremind != 1) {
                    MessageCounter.getInstance().reduceMsgNum(box.unread);
                }
                activity.mailBoxes.remove(box);
                activity.adapter.notifyDataSetChanged();
                // Emptying the list clears the stranger limit flag.
                if (activity.adapter.getCount() == 0) {// 如果是最后一条
                    StrangerLimiter.getInstance().limitReached = false;
                }
                break;
            default:
                break;
        }
        activity.deleteDialog.dismiss();
    }
}
