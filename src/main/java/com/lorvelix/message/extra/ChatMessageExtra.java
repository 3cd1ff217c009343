/*
 * Reads and writes a chat message's JSON extra: auto-destroy, URL privacy, thumbnail flag and
 * group id. Privacy is stored inverted, so messageurlprivacy 0 means urlPrivacy is true. A missing
 * key, which optInt reads as 0, therefore parses as private.
 */
package com.lorvelix.message.extra;

import android.text.TextUtils;

import com.lorvelix.utils.JsonUtils;

import org.json.JSONObject;

public class ChatMessageExtra implements MessageExtra {

    public boolean autoDestroy;
    public boolean urlPrivacy;
    public boolean thumbMessage;
    public String groupId;

    public ChatMessageExtra(String json) {
        JSONObject object = JsonUtils.parse(json);
        if (object != null) {
            autoDestroy = 1 == object.optInt("autodestroy");
            urlPrivacy = 0 == object.optInt("messageurlprivacy");
            thumbMessage = 1 == object.optInt("thumbmessage");
            // optString turns a missing key into an empty string, and toJson skips empty ids, so
            // an absent id stays absent.
            groupId = object.optString("messagegroupid");
        }
    }

    public ChatMessageExtra(boolean autoDestroy, boolean urlPrivacy, boolean thumbMessage, String groupId) {
        this.autoDestroy = autoDestroy;
        this.urlPrivacy = urlPrivacy;
        this.thumbMessage = thumbMessage;
        this.groupId = groupId;
    }

    @Override
    public String toJson() {
        JSONObject ret = null;
        if (autoDestroy) {
            ret = JsonUtils.put(ret, "autodestroy", 1);
        }
        // This key is always passed to JsonUtils.put, as the string "0" or "1". optInt reads the
        // string form back as a number.
        ret = JsonUtils.put(ret, "messageurlprivacy", "" + (urlPrivacy ? 0 : 1));
        if(thumbMessage) {
            ret = JsonUtils.put(ret, "thumbmessage", 1);
        }
        if(!TextUtils.isEmpty(groupId)) {
            ret = JsonUtils.put(ret, "messagegroupid", groupId);
        }

        return ret != null ? ret.toString() : null;
    }
}
