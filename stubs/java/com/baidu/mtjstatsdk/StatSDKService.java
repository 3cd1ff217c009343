/* Stand-in for the Baidu mobile statistics SDK (com.baidu.mtjstatsdk): events are only logged. */
package com.baidu.mtjstatsdk;

import android.content.Context;
import android.util.Log;

public class StatSDKService {

    public static void setAppChannel(Context context, String channel, boolean withManifest, String appKey) {
    }

    public static void setDebugOn(boolean on, String appKey) {
    }

    public static void setAppVersionName(String name, String appKey) {
    }

    public static void setLogSenderDelayed(int seconds, String appKey) {
    }

    public static void onEvent(Context context, String eventId, String label, int count, String appKey) {
        Log.d("StatSDKService", eventId + " " + label + " " + count);
    }
}
