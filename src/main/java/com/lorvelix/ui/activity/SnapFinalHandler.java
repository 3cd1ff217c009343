/*
 * Handles the snap-capture message (what 272) for the message currently shown in
 * SnapFinalActivity. Only messages whose direct value is 1 are processed. The two timed types are
 * marked as snapped and trigger an unread fetch. Other types map their msgtype to a main and sub
 * code pair and save a capture message for either a group conversation (snapType 1) or a
 * one-to-one conversation (snapType 0). Every other what value falls through to the base Handler.
 */
package com.lorvelix.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lorvelix.db.dao.MailBoxDAO;
import com.lorvelix.db.dao.QdGroupMsgDAO;
import com.lorvelix.db.dao.QdOneMsgDAO;
import com.lorvelix.group.MessageManager;
import com.lorvelix.group.OneMsgManager;
import com.lorvelix.message.extra.TimedMessageExtra;
import com.lorvelix.utils.LogUtils;

class SnapFinalHandler extends Handler {
    final SnapFinalActivity activity;

    SnapFinalHandler(SnapFinalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 272:
                LogUtils.log("WLTest","snap capture ");
                // Messages whose direct value is not 1 skip all capture handling.
                if (activity.currentMsg.direct == 1) {
                    // The two timed types take their own path and return, so they also skip the
                    // base handleMessage call at the end.
                    if (activity.currentMsg.msgtype == 1001332 || activity.currentMsg.msgtype == 1001331) {
                        TimedMessageExtra extra = new TimedMessageExtra(activity.currentMsg.reserve);
                        LogUtils.log(SnapFinalActivity.LOG_TAG, "send mass shoted>> token:" + extra.msgId);
                        // Nothing is written when the reserve data yields no msgId.
                        if (!TextUtils.isEmpty(extra.msgId)) {
                            QdOneMsgDAO.updateSnaped(activity.currentMsg.msg_uuid);
                            MailBoxDAO.updateShotSnapStatus(activity.snapId, activity.snapType, activity.currentMsg.msg_uuid,true);
                            OneMsgManager.getInstance().fetchCommonUnread(extra.msgId, activity.currentMsg.msg_uuid, activity.currentMsg.jid, 2);
                        }
                        return;
                    }

                    // The defaults cover msgtype 200141023, which only sets subCode 1023. For
                    // example, msgtype 1001322 maps to main 1001325 and sub 25, while an unlisted
                    // type ends with main 0 and sub -1.
                    int mainCode = 200141023, subCode = -1;
                    if (activity.currentMsg.msgtype == 1001321) {
                        mainCode = 1001324;
                        subCode = 24;
                    } else if (activity.currentMsg.msgtype == 1001322) {
                        mainCode = 1001325;
                        subCode = 25;
                    } else if (activity.currentMsg.msgtype == 1001327) {
                        mainCode = 1001328;
                        subCode = 28;
                    } else if (activity.currentMsg.msgtype == 200141023) {
                        subCode = 1023;
                    } else if (activity.currentMsg.msgtype == 200141024) {
                        subCode = 1024;
                        mainCode = 200141024;
                    } else if (activity.currentMsg.msgtype == 200141029) {
                        subCode = 1029;
                        mainCode = 200141029;
                    } else {
                        mainCode = 0;
                    }
                    // snapType 1 treats snapId as a numeric group id. Any snapType other than 0 or
                    // 1 saves nothing.
                    if (activity.snapType == 1) {
                        // Long.parseLong throws NumberFormatException if snapId is not a decimal
                        // long.
                        Long gid = Long.parseLong(activity.snapId);
                        QdGroupMsgDAO.updateSnaped(activity.currentMsg.msg_uuid);
                        MailBoxDAO.updateShotSnapStatus(activity.snapId, activity.snapType, activity.currentMsg.msg_uuid,true);
                        MessageManager.getInstance().saveSnapCaptureMsg(activity.currentMsg.msg_uuid, activity.currentMsg.jid, gid, mainCode, subCode);
                    } else if (activity.snapType == 0) {
                        QdOneMsgDAO.updateSnaped(activity.currentMsg.msg_uuid);
                        MailBoxDAO.updateShotSnapStatus(activity.snapId, activity.snapType, activity.currentMsg.msg_uuid,true);
                        MessageManager.getInstance().saveSnapCaptureMsg(activity.currentMsg.msg_uuid, activity.currentMsg.jid, null, mainCode, subCode);
                    }
                }
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
