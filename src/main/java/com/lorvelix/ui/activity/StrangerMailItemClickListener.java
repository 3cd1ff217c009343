/*
 * Opens the right screen for a tapped stranger mailbox, using the row id as the list index. An
 * audio message (type 10003) with stat 3 opens the audio viewer. Otherwise, stat 8 opens the snap
 * viewer through its permission check, and anything else opens a single chat. In those two cases
 * the slide transition is applied and the unread count is cleared.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.campus.R;
import com.lorvelix.chat.ui.SingleMessageActivity;
import com.lorvelix.db.bean.MailBox;
import com.lorvelix.db.dao.MailBoxDAO;
import com.lorvelix.im.MessageCounter;

class StrangerMailItemClickListener implements AdapterView.OnItemClickListener {
    final StrangerMailActivity activity;

    StrangerMailItemClickListener(StrangerMailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The adapter id indexes mailBoxes directly, so ids must match list positions.
        MailBox box = activity.mailBoxes.get((int) id);
        if(box.msg_type == 10003 && box.stat==3) {
            Intent intent = new Intent(activity, AudioFullActivity.class);
            intent.putExtra("id", box.mail_id);
            intent.putExtra("type", box.mail_type);
            activity.startActivity(intent);
        } else {
            if(box.stat == 8) {
                Intent intent = new Intent(activity, SnapFinalActivity.class);
                intent.putExtra("extra.snap.state", (byte) 5);
                intent.putExtra("extra.snap.id", box.mail_id);
                intent.putExtra("extra.snap.type",box.mail_type);
                intent.putExtra("extra.snap.msgrid",box.msg_id);
                SnapFinalActivity.startWithPermission(activity, intent);
            }else {
                Intent intent = new Intent(activity, SingleMessageActivity.class);
                intent.putExtra("jid", box.mail_id);
                intent.putExtra("nick", box.name);
                activity.startActivity(intent);
            }

            activity.overridePendingTransition(R.anim.start_right_entry, R.anim.start_left_out);
            // Unread is subtracted from the global counter only when the box is not muted. The
            // stored unread count is then set to 0 either way.
            if (box.noremind != 1) {
                MessageCounter.getInstance().reduceMsgNum(box.unread);
            }
            MailBoxDAO.updateUnread(box.mail_id, box.mail_type, 0);
        }
    }
}
