/*
 * Reacts to connectivity broadcasts by reading mobile and Wi-Fi state and publishing the result to
 * NetworkStateManager. When the coarse status differs from the one seen last, it asks LoginEngine
 * to log in again.
 */
package com.lorvelix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorvelix.group.LoginEngine;
import com.lorvelix.model.NetworkStateManager;
import com.lorvelix.utils.LogUtils;

public class NetConnChangeReceiver extends BroadcastReceiver {

    /**
     * Static, so it survives between broadcasts for the life of the process; starting at -1 makes
     * the first broadcast always count as a change.
     */
    private static int lastStatus = -1; //0:无网络；1：3G；2：wifi

    @Override
    public void onReceive(Context context, Intent intent) {

        int tempStatus = 0;
        ConnectivityManager manager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        manager.getActiveNetworkInfo();
        NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        NetworkInfo.State gst = null;
        NetworkInfo.State bst = null;

        if (wifi != null) {
            bst = wifi.getState();
        }

        // Wrapped in try so that a device whose mobile state lookup throws still reaches the Wi-Fi
        // and no-network cases.
        try {
            if (gprs != null) {
                gst = gprs.getState();
            }
        } catch (Exception e) {
            LogUtils.log("NetConnChangeReceiver", "no gprs moduel.");
            e.printStackTrace();
        }

        // Wi-Fi wins when both are connected. The manager gets 2, 3 or 0 while tempStatus uses 2,
        // 1 or 0, so mobile is 3 there but 1 here.
        if (bst != null && NetworkInfo.State.CONNECTED == bst) {
            tempStatus = 2;
            NetworkStateManager.getInstance().setNetworkState(2);
        } else if (gst != null && NetworkInfo.State.CONNECTED == gst) {
            tempStatus = 1;
            NetworkStateManager.getInstance().setNetworkState(3);
        } else {
            NetworkStateManager.getInstance().setNetworkState(0);
        }

        LogUtils.log("NetConnChangeReceiver", "CurStatus:" + lastStatus + ", tempStatus："
                + tempStatus);

        // Example: going from Wi-Fi to mobile gives last 2 and temp 1, which triggers a relogin; a
        // repeated Wi-Fi broadcast gives 2 and 2 and does nothing.
        if (lastStatus != tempStatus) {
            LogUtils.log("NetConnChangeReceiver", "mStatus与改变后的网络不同，网络真的改变了");
            LoginEngine.getInstance().autoLogin(false);

        } else {
            LogUtils.log("NetConnChangeReceiver", "mStatus与改变后的网络相同，不处理");
        }

        lastStatus = tempStatus;
    }
}
