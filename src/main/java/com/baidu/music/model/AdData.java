package com.baidu.music.model;

import org.json.JSONObject;

/**
 * One ad of the ad material: its id, how it shows (mDisplayType: "2" web page, "4" call, "5" text message, "1"
 * audio) and what it links to.
 */
public class AdData extends BaseObject {
    public String mId;
    public String mDisplayType;
    public String mWebUrl;
    public String mPhone;
    public String mMessage;
    public String mAudioUrl;
    public String mAudioDuration;
    public String mDuration;

    @Override
    protected void parse(JSONObject json) {
        mId = json.optString("id", null);
        mDisplayType = json.optString("display_type", null);
        mWebUrl = json.optString("web_url", null);
        mPhone = json.optString("phone", null);
        mMessage = json.optString("message", null);
        mAudioUrl = json.optString("audio_url", null);
        mAudioDuration = json.optString("audio_duration", null);
        mDuration = json.optString("duration", null);
    }
}
