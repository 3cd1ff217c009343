/*
 * Thin wrapper over Android Log that drops null or empty messages and sends all output through one
 * enabled switch.
 */
package com.lorvelix.protocol.codec;

import android.text.TextUtils;
import android.util.Log;

public class DebugLog {

    /**
     * No method here changes it, so logging stays on.
     */
    private static boolean enabled = true;
    private static String TAG = DebugLog.class.getSimpleName();

    public static void log(String msg) {
        debug(TAG, msg);
    }

    @SuppressWarnings("unused")
    public static void debug(String tag, String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.d(tag, msg);
        }
    }

    @SuppressWarnings("unused")
    public static void error(String tag, String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.e(tag, msg);
        }
    }
}
