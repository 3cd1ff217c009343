/*
 * Reacts to mail and snap events posted to the stranger mail activity. Several codes reload the
 * list while the activity is visible. One code updates a single one-to-one mailbox's status in
 * place. A snapshot at send step 6 reloads the list, a download notification updates mail state,
 * and a few codes only redraw the adapter. Every message then reaches the base Handler.
 */
package com.lorvelix.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.lorvelix.db.bean.MailBox;
import com.lorvelix.db.bean.Snapshot;
import com.lorvelix.entity.SnapDownNotify;

import org.json.JSONObject;

class StrangerMailHandler extends Handler {
    final StrangerMailActivity activity;

    StrangerMailHandler(StrangerMailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 257:
            case 260:
            case 264:
            case 4136:
            case 4160:
            case 4164:
            case 4166:
                if (activity.visible) {
                    activity.loadData();
                }
                break;
            case 4115:
                // msg.obj must be a JSONObject here, and only mail_type 0 entries are searched.
                JSONObject object = (JSONObject) msg.obj;
                int mail_type = object.optInt("mail_type");
                if (mail_type == 0) {
                    String mail_id = object.optString("mail_id");
                    long msgrid = object.optLong("msgid");
                    int state = object.optInt("status");
                    // The loop stops at the first one-to-one box with a matching mail_id, even if
                    // its msg_id differs. Status 1 or 2 is copied to stat, and any other status
                    // changes nothing.
                    for (int i = 0; i < activity.mailBoxes.size(); i++) {
                        Object obj = activity.mailBoxes.get(i);
                        if (obj instanceof MailBox) {
                            MailBox item = activity.mailBoxes.get(i);
                            if (item.mail_type == 0 && item.mail_id.equals(mail_id)) {
                                if (item.msg_id == msgrid) {
                                    if (state == 1) {
                                        item.stat = 1;
                                        activity.adapter.notifyDataSetChanged();
                                    } else if (state == 2) {
                                        item.stat = 2;
                                        activity.adapter.notifyDataSetChanged();
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
                break;
            case 4128:
                if (activity.visible) {
                    activity.loadData();
                }
                break;
            case 4162:
                Snapshot obj = (Snapshot) msg.obj;
                // Unlike the other reload cases, this one runs even when the activity is not
                // visible.
                if (obj != null && obj.send_step == 6) {
                    activity.loadData();
                }
                break;
            case 4163:
                SnapDownNotify notifyState = (SnapDownNotify) msg.obj;
                activity.updateMailState(notifyState);
                break;
            case 4161:
                activity.adapter.notifyDataSetChanged();
                break;
            case 4167:
            case 4168:
                activity.adapter.notifyDataSetChanged();
                break;
        }
        super.handleMessage(msg);
    }
}
