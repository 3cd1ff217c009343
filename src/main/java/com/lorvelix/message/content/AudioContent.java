/*
 * Holds a voice message as a file location and a length. It converts them to a JSON string for
 * storage, and reads the file itself as the bytes to send.
 */
package com.lorvelix.message.content;

import android.text.TextUtils;

import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.JsonUtils;
import com.lorvelix.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioContent implements MessageContent {

    public String url;
    public int length;

    private static final String TAG = AudioContent.class.getSimpleName();

    public AudioContent() {
    }

    public AudioContent(String url, int length) {
        this.url = url;
        this.length = length;
    }

    /**
     * Returns null when data cannot be parsed into a JSON object. Missing keys give an empty url
     * and a length of 0.
     */
    public static AudioContent parse(String data) {
        JSONObject object = JsonUtils.parseObject(data);
        if (object != null) {
            AudioContent audioContent = new AudioContent();
            audioContent.url = object.optString("url");
            audioContent.length = object.optInt("length");
            return audioContent;
        }
        return null;
    }

    @Override
    public String toContent() {
        JSONObject object = new JSONObject();
        try {
            // Both keys are skipped when url is null, so the result is then the empty object "{}".
            if (this.url != null) {
                object.put("url", this.url);
                object.put("length", this.length);
            } else {
                LogUtils.log(TAG, "toContent filepath null");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public byte[] toDeliverData() {
        byte[] bytes = null;
        if (TextUtils.isEmpty(url)) {
            LogUtils.log(TAG, "toDeliverData filepath is null");
        } else {
            bytes = FileUtils.readBytes(url);
        }
        return bytes;
    }
}
