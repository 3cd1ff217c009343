package com.baidu.android.common.util;

import android.content.Context;
import android.provider.Settings;

import com.baidu.utils.MD5Util;

/**
 * A stable id of the device: the upper-case MD5 of its Android id.
 */
public class DeviceId {

    public static String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return MD5Util.encode(id == null ? "" : id).toUpperCase();
    }
}
