/*
 * Builds ready-to-store outgoing control messages: a status report on an earlier message, and a
 * capture notice. Both put a subtype into a JSON reserve string, which MailMessageFactory then
 * marks with a receipt flag. Both carry the target uuid, an optional gid and a status in a JSON
 * content body.
 */
package com.lorvelix.mail;

import android.text.TextUtils;

import com.lorvelix.db.bean.QdOneMsg;
import com.lorvelix.db.bean.SnapCaptureMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusMsgBuilder {
    /**
     * 构建发送状态的消息 {"messagesubtype":2003}
     */
    public static QdOneMsg buildStatusMsg(String uuid, String jid, Long gid, int status, int type) {
        // The same instant is passed to createOneMsg twice, once in milliseconds and once in whole
        // seconds; for example 12345 ms gives 12 s.
        long timeInMillis = System.currentTimeMillis();
        long time = timeInMillis / 1000;
        QdOneMsg dbMsg = MailMessageFactory.createOneMsg(uuid, jid, timeInMillis, time, 1, true, null);
        JSONObject reserve = null;
        try {
            // Keeps any reserve JSON the factory already set and only adds the subtype, instead of
            // replacing it.
            if (TextUtils.isEmpty(dbMsg.reserve)) {
                reserve = new JSONObject();
            } else {
                reserve = new JSONObject(dbMsg.reserve);
            }
            reserve.put("messagesubtype", 2003);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String reserveString = MailMessageFactory.injectReceipt(1, reserve.toString());
        dbMsg.reserve = reserveString;

        JSONObject content = new JSONObject();
        try {
            content.put("uuid", uuid);
            content.put("status", status);
            // When gid is null it is left out of the content entirely, not written as a null
            // value.
            if (gid != null) {
                content.put("gid", gid);
            }
            content.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dbMsg.msgtype = 100122003;
        dbMsg.content = content.toString();
        return dbMsg;
    }

    /**
     * Unlike buildStatusMsg, the subtype written into reserve is the caller's targetMsgType, while
     * msgType becomes the message's own type. The status in content is always 0.
     */
    public static SnapCaptureMsg buildSnapCaptureMsg(String snapUuid, String targetJid, Long gid, int msgType, int targetMsgType) {
        SnapCaptureMsg snapCaptureMsg = new SnapCaptureMsg();
        snapCaptureMsg._jid = targetJid;
        snapCaptureMsg._msgtype = msgType;

        JSONObject reserve = new JSONObject();
        try {
            reserve.put("messagesubtype", targetMsgType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String reserveString = MailMessageFactory.injectReceipt(1, reserve.toString());
        snapCaptureMsg._reserve = reserveString;

        JSONObject content = new JSONObject();
        try {
            content.put("uuid", snapUuid);
            if (gid != null) {
                content.put("gid", gid);
            }
            content.put("status", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        snapCaptureMsg._uuid = snapUuid;
        snapCaptureMsg._content = content.toString();
        return snapCaptureMsg;
    }

}
