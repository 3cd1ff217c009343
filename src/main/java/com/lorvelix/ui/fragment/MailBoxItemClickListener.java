/*
 * Opens whatever a tapped mailbox row points to. The row's MailBox is sorted by mail_type and
 * msg_type, then by stat, and each branch starts a screen, resends a snapshot or routes a URL. For
 * ordinary chat rows the unread state is cleared afterwards: the global message counter is reduced
 * and the stored unread count is set to 0.
 */
package com.lorvelix.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.campus.R;
import com.lorvelix.chat.ui.GroupMessageActivity;
import com.lorvelix.chat.ui.SingleMessageActivity;
import com.lorvelix.db.bean.MailBox;
import com.lorvelix.db.bean.Snapshot;
import com.lorvelix.db.dao.MailBoxDAO;
import com.lorvelix.db.dao.SnapshotDAO;
import com.lorvelix.group.SnapSender;
import com.lorvelix.im.MessageCounter;
import com.lorvelix.ui.activity.AudioFullActivity;
import com.lorvelix.ui.activity.MassMsgActivity;
import com.lorvelix.ui.activity.SnapFinalActivity;
import com.lorvelix.ui.activity.StrangerMailActivity;
import com.lorvelix.utils.router.UrlRouter;

class MailBoxItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final MessageFragment fragment;

    MailBoxItemClickListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // The row id, not the position, is the index into mailBoxes; entries that are not MailBox
        // objects are ignored.
        Object obj = fragment.mailBoxes.get((int) id);
        MailBox box;

        if (obj instanceof MailBox) {
            box = (MailBox) obj;
            if (box.mail_type == 9) {
                // For mail_type 9, only stat 2 resends the stored snapshot; any other stat leaves
                // the tap without effect.
                if (box.stat == 2) {
                    Snapshot snap = SnapshotDAO.getSnapshotById(box.snapshot_id);
                    SnapSender.getInstance().sendSnapshot(snap, null);
                }
            } else if (box.mail_type == 8) {
                Intent intent = new Intent(fragment.getActivity(), MassMsgActivity.class);
                fragment.startActivity(intent);
            } else if (box.mail_type == 7) {
                Intent intent = new Intent(fragment.getActivity(), StrangerMailActivity.class);
                fragment.startActivity(intent);
                // The slide animation has to be set right after startActivity so that it applies
                // to the transition just started.
                fragment.getActivity().overridePendingTransition(R.anim.start_right_entry,R.anim.start_left_out);
            } else if(box.msg_type == 10003 || box.msg_type == 20003){
                if(box.stat == 3){
                    Intent intent = new Intent(fragment.getActivity(), AudioFullActivity.class);
                    intent.putExtra("id",box.mail_id);
                    intent.putExtra("type",box.mail_type);
                    fragment.startActivity(intent);
                }else{
                    if (box.stat == 8) {
                        // stat 8 opens the snapshot viewer through startWithPermission instead of
                        // startActivity, passing state byte 5, the mail id and type, and the
                        // message id.
                        Intent intent = new Intent(fragment.getActivity(), SnapFinalActivity.class);
                        intent.putExtra("extra.snap.state", (byte) 5);
                        intent.putExtra("extra.snap.id", box.mail_id);
                        intent.putExtra("extra.snap.type", box.mail_type);
                        intent.putExtra("extra.snap.msgrid", box.msg_id);
                        SnapFinalActivity.startWithPermission(fragment.getActivity(), intent);
                    } else {
                        if (box.mail_type == 1) {
                            Intent intent = new Intent(fragment.getActivity(), GroupMessageActivity.class);
                            // Group ids are stored as text in mail_id and parsed to a long here,
                            // so a non-numeric value would throw NumberFormatException.
                            intent.putExtra("gid", Long.parseLong(box.mail_id));
                            fragment.startActivity(intent);
                        } else if (box.mail_type == 3) {
                            // mail_type 3 has no chat screen; its reserve field is handed to
                            // UrlRouter to open.
                            UrlRouter.getInstance().route(box.reserve, fragment.getActivity());
                        } else {
                            Intent intent = new Intent(fragment.getActivity(), SingleMessageActivity.class);
                            intent.putExtra("jid", box.mail_id);
                            intent.putExtra("nick", box.name);
                            fragment.startActivity(intent);
                        }
                    }
                    fragment.getActivity().overridePendingTransition(R.anim.start_right_entry, R.anim.start_left_out);
                    // Boxes with noremind set to 1 are skipped when the global counter is reduced,
                    // but on this path the stored unread count is zeroed for every box.
                    if (box.noremind != 1) {
                        MessageCounter.getInstance().reduceMsgNum(box.unread);
                    }
                    MailBoxDAO.updateUnread(box.mail_id, box.mail_type, 0);
                }
            } else {
                // Same handling as the non-stat-3 case of the audio branch above, applied to every
                // other row type.
                if (box.stat == 8) {
                    Intent intent = new Intent(fragment.getActivity(), SnapFinalActivity.class);
                    intent.putExtra("extra.snap.state", (byte) 5);
                    intent.putExtra("extra.snap.id", box.mail_id);
                    intent.putExtra("extra.snap.type", box.mail_type);
                    intent.putExtra("extra.snap.msgrid", box.msg_id);
                    SnapFinalActivity.startWithPermission(fragment.getActivity(), intent);
                } else {
                    if (box.mail_type == 1) {
                        Intent intent = new Intent(fragment.getActivity(), GroupMessageActivity.class);
                        intent.putExtra("gid", Long.parseLong(box.mail_id));
                        fragment.startActivity(intent);
                    } else if (box.mail_type == 3) {
                        UrlRouter.getInstance().route(box.reserve, fragment.getActivity());
                    } else {
                        Intent intent = new Intent(fragment.getActivity(), SingleMessageActivity.class);
                        intent.putExtra("jid", box.mail_id);
                        intent.putExtra("nick", box.name);
                        fragment.startActivity(intent);
                    }
                }
                fragment.getActivity().overridePendingTransition(R.anim.start_right_entry, R.anim.start_left_out);
                if (box.noremind != 1) {
                    MessageCounter.getInstance().reduceMsgNum(box.unread);
                }
                MailBoxDAO.updateUnread(box.mail_id, box.mail_type, 0);
            }
        }
    }
}
