/*
 * Holds a timed message's extra: auto-destroy, URL privacy, keep time, snapshot select mode,
 * message id and sub type. The JSON constructor reads each key with optInt or optString, so
 * missing keys become false, 0 or an empty string. The exception is urlPrivacy, which is stored
 * inverted and so becomes true. toJson writes every field except msgId, which is read when parsing
 * but not written.
 */
package com.lorvelix.message.extra;

import com.lorvelix.utils.JsonUtils;

import org.json.JSONObject;

public class TimedMessageExtra implements MessageExtra {
    public boolean autoDestroy;
    public boolean urlPrivacy;
    public int keepTime;
    public boolean snapshotSelectMode;
    public String msgId;
    public int messageSubType;

    public TimedMessageExtra(String json) {
        JSONObject object = JsonUtils.parse(json);
        if (object != null) {
            autoDestroy = 1 == object.optInt("autodestroy");
            urlPrivacy = 0 == object.optInt("messageurlprivacy");
            keepTime = object.optInt("keeptime");
            snapshotSelectMode = 1 == object.optInt("snapshotselectmode");
            msgId = object.optString("msgid");
            messageSubType = object.optInt("messagesubtype");
        }
    }

    /**
     * This constructor leaves messageSubType at 0, and toJson still writes it as "0".
     */
    public TimedMessageExtra(boolean autoDestroy, int keepTime, boolean urlPrivacy, boolean snapshotSelectMode) {
        this.autoDestroy = autoDestroy;
        this.keepTime = keepTime;
        this.urlPrivacy = urlPrivacy;
        this.snapshotSelectMode = snapshotSelectMode;
    }

    public TimedMessageExtra(boolean autoDestroy, int keepTime, boolean urlPrivacy, boolean snapshotSelectMode, int messageSubType) {
        this.autoDestroy = autoDestroy;
        this.keepTime = keepTime;
        this.urlPrivacy = urlPrivacy;
        this.snapshotSelectMode = snapshotSelectMode;
        this.messageSubType = messageSubType;
    }

    @Override
    public String toJson() {

        JSONObject ret = null;
        if (autoDestroy) {
            ret = JsonUtils.put(ret, "autodestroy", 1);
        }
        // Inverted like the parser: urlPrivacy true is written as "0".
        ret = JsonUtils.put(ret, "messageurlprivacy", urlPrivacy ? "0" : "1");
        // Numbers are written as strings. optInt in the parsing constructor converts them back, so
        // keeptime "30" reads as 30.
        ret = JsonUtils.put(ret, "keeptime", String.valueOf(keepTime));
        ret = JsonUtils.put(ret, "snapshotselectmode", snapshotSelectMode ? "1" : "0");
        ret = JsonUtils.put(ret, "messagesubtype", String.valueOf(messageSubType));

        return ret != null ? ret.toString() : null;
    }
}
