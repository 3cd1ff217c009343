/*
 * Shares a user's contact card as jid, avatar, nickname and gender. The stored and sent forms
 * carry the same four keys in JSON. The sent form is just that JSON text turned into bytes by
 * ByteUtils, with no attached file and no buildPacket step.
 */
package com.lorvelix.message.content;

import com.lorvelix.utils.ByteUtils;
import com.lorvelix.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCardContent implements MessageContent {

    public String jid;
    public String avatar;
    public String nickname;
    public String gender;

    /**
     * Returns an empty instance instead of null when data is not a JSON object. Missing keys
     * become empty strings.
     */
    public static UserCardContent parse(String data) {
        UserCardContent content = new UserCardContent();

        JSONObject object = JsonUtils.parseObject(data);
        if (object != null) {
            content.jid = object.optString("jid");
            content.avatar = object.optString("avatar");
            content.nickname = object.optString("nickname");
            content.gender = object.optString("gender");
        }
        return content;
    }

    @Override
    public String toContent() {
        JSONObject object = new JSONObject();
        try {
            object.put("jid", jid);
            object.put("avatar", avatar);
            object.put("nickname", nickname);
            object.put("gender", gender);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public byte[] toDeliverData() {
        JSONObject object = new JSONObject();
        try {
            object.put("jid", jid);
            object.put("avatar", avatar);
            object.put("nickname", nickname);
            object.put("gender", gender);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ByteUtils.toBytes(object.toString());
    }
}
