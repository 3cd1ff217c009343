/*
 * Reads and writes a video message's extra: auto-destroy, inverted URL privacy and video time.
 * When parsing, missing keys give false, 0 and, for privacy, true.
 */
package com.lorvelix.message.extra;

import com.lorvelix.utils.JsonUtils;

import org.json.JSONObject;

public class VideoMessageExtra implements MessageExtra {
    public boolean autoDestroy;
    public boolean urlPrivacy;
    public int videoTime;

    public VideoMessageExtra(String json) {
        JSONObject object = JsonUtils.parse(json);
        if (object != null) {
            autoDestroy = 1 == object.optInt("autodestroy");
            urlPrivacy = 0 == object.optInt("messageurlprivacy");
            videoTime = object.optInt("videotime");
        }
    }

    public VideoMessageExtra(boolean autoDestroy, boolean urlPrivacy, int videoTime) {
        this.autoDestroy = autoDestroy;
        this.urlPrivacy = urlPrivacy;
        this.videoTime = videoTime;
    }

    @Override
    public String toJson() {
        JSONObject ret = null;
        if (autoDestroy){
            ret = JsonUtils.put(ret, "autodestroy", 1);
        }
        ret = JsonUtils.put(ret, "messageurlprivacy", urlPrivacy ? "0" : "1");
        // Unlike the privacy flag, videotime is written as a number. optInt reads either form.
        ret = JsonUtils.put(ret, "videotime", videoTime);
        return ret != null ? ret.toString() : null;
    }

}
