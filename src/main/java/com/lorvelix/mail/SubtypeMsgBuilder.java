/*
 * Builds a live-state message to one contact. Its JSON body names the current user as sender, the
 * given jid as receiver, and carries the caller's subtype.
 */
package com.lorvelix.mail;

import com.lorvelix.db.bean.QdOneMsg;
import com.lorvelix.model.UserSession;

import com.lorvelix.protocol.base.MsgType;
import org.json.JSONException;
import org.json.JSONObject;

public class SubtypeMsgBuilder {

    public static QdOneMsg buildSubtypeMsg(String jid, int subtype) {
        long time = System.currentTimeMillis() / 1000;
        JSONObject content = new JSONObject();
        try {
            content.put("sender", UserSession.getCurrentUser().jid);
            content.put("receiver", jid);
            content.put("type", MsgType.MSG_LIVE_STATE);
            content.put("subtype", subtype);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The time is in whole seconds, and the type used in the body is also passed as the
        // message type.
        return MailMessageFactory.createTypedOneMsg(MsgType.MSG_LIVE_STATE, "-1", content.toString(), true, jid, 1, time, null);
    }

}
