/* Stand-in for the Baidu statistics SDK's game module (com.baidu.mtjstatsdk.game): does nothing. */
package com.baidu.mtjstatsdk.game;

import android.content.Context;

public class BDGameSDK {

    public static void setOn(Context context, int flags, String appKey) {
    }

    public static void initGame(Context context, String appKey) {
    }
}
