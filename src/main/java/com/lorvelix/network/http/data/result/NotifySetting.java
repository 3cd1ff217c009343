/*
 * Notification settings, each kept as a String; getIntValue turns any of them into a 0 or 1 flag.
 */
package com.lorvelix.network.http.data.result;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class NotifySetting {

    @SerializedName("top")
    public String top;//是否置顶

    public String no_disturb;

    public String notify_sound;

    public String notify_vibrate;

    public String receive_notify;

    public String notify_detail; //通知方式

    /**
     * Only the exact string 1 gives 1; null, empty, 0, true or 01 all give 0.
     */
    public int getIntValue(String value) {
        return (!TextUtils.isEmpty(value) && value.equals("1")) ? 1 : 0;
    }
}
