/*
 * Handler for MessageFragment that reacts to numbered events by reloading, patching or only
 * redrawing the mailbox list. Reloads for list-changing events run only while fragment.resumed is
 * true, while redraw-only events run regardless. Payloads arrive in msg.obj and are cast per event
 * to a JSONObject, a Snapshot or a SnapDownNotify.
 */
package com.lorvelix.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.lorvelix.common.prefs.NetworkConfig;
import com.lorvelix.db.bean.MailBox;
import com.lorvelix.db.bean.Snapshot;
import com.lorvelix.entity.SnapDownNotify;

import org.json.JSONObject;

class MessageFragmentHandler extends Handler {
    final MessageFragment fragment;

    MessageFragmentHandler(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 257:
            case 260:
            case 262:
            case 263:
            case 264:
            case 273:
            case 4136:
            case 4160:
            case 4164:
            case 4166:
                // When the fragment is not resumed, these events neither reload the list nor reset
                // the stranger_mail_box_is_readed flag.
                if (fragment.resumed) {
                    NetworkConfig.getInstance().setBoolean("stranger_mail_box_is_readed", false);
                    fragment.loadMailBoxes();
                }
                break;
            case 4115:
                // The JSON carries mail_type, mail_id, msgid and status; only mail_type 0 and 1
                // are handled, and missing keys fall back to the optInt/optLong defaults of 0 or
                // to an empty string.
                JSONObject jo = (JSONObject) msg.obj;
                int mail_type = jo.optInt("mail_type");
                if (mail_type == 0) {
                    String jid = jo.optString("mail_id");
                    long msgid = jo.optLong("msgid");
                    int status = jo.optInt("status");
                    // The scan stops at the first MailBox with the same type and id; its stat
                    // changes only if its msg_id equals msgid and status is 1 or 2, and the list
                    // then redraws.
                    for (int i = 0; i < fragment.mailBoxes.size(); i++) {
                        Object obj = fragment.mailBoxes.get(i);
                        if (obj instanceof MailBox && ((MailBox) obj).mail_type == 0 && ((MailBox) obj).mail_id.equals(jid)) {
                            if (((MailBox) obj).msg_id == msgid) {
                                if (status == 1) {
                                    ((MailBox) obj).stat = 1;
                                    fragment.adapter.notifyDataSetChanged();
                                    break;
                                } else if (status == 2) {
                                    ((MailBox) obj).stat = 2;
                                    fragment.adapter.notifyDataSetChanged();
                                }
                            }
                            break;
                        }
                    }
                } else if (mail_type == 1) {
                    Long groupid = jo.optLong("mail_id");
                    long msgid = jo.optLong("msgid");
                    int status = jo.optInt("status");
                    for (int i = 0; i < fragment.mailBoxes.size(); i++) {
                        Object obj = fragment.mailBoxes.get(i);
                        // Group mail ids are stored as text, so each group row's id is parsed to a
                        // long before it is compared with the unboxed groupid.
                        if (obj instanceof MailBox && ((MailBox) obj).mail_type == 1 && Long.parseLong(((MailBox) obj).mail_id) == groupid) {
                            if (((MailBox) obj).msg_id == msgid) {
                                if (status == 1) {
                                    ((MailBox) obj).stat = 1;
                                    fragment.adapter.notifyDataSetChanged();
                                    break;
                                } else if (status == 2) {
                                    ((MailBox) obj).stat = 2;
                                    fragment.adapter.notifyDataSetChanged();
                                }
                            }
                            break;
                        }
                    }
                }
                break;
            case 4128:
                if (fragment.resumed) {
                    fragment.loadMailBoxes();
                }
                break;
            case 4161:
                // Redraws from the current list without reloading.
                fragment.adapter.notifyDataSetChanged();
                break;
            case 4162:
                Snapshot snapshot = (Snapshot) msg.obj;
                // A null snapshot, or one with is_send_story set, leaves the list alone; otherwise
                // the list is reloaded even when the fragment is not resumed.
                if (snapshot != null) {
                    if (!snapshot.is_send_story) {
                        fragment.loadMailBoxes();
                    }
                }
                break;
            case 4163:
                SnapDownNotify notify = (SnapDownNotify) msg.obj;
                // The fragment applies status changes from a snapshot download itself.
                fragment.updateMailStatus(notify);
                break;
            case 4167:
            case 4168:
                fragment.adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
