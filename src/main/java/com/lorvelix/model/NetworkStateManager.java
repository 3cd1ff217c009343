/*
 * A singleton that keeps a cached network type code. refreshNetworkState reads the Wi-Fi and
 * mobile connection states from ConnectivityManager and stores a code, and setNetworkState
 * overwrites it directly. getNetworkState returns the last stored value without querying.
 * isNetworkAvailable instead queries the active network on each call and leaves the stored code
 * alone.
 */
package com.lorvelix.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.utils.LogUtils;

/**
 * 网络管理
 */
public class NetworkStateManager {
    private static NetworkStateManager instance;
    private int networkType = 0;//0未知网络，2为wifi，3为2g/3g
    private NetworkStateManager() {

    }

    public static NetworkStateManager getInstance(){
        synchronized (NetworkStateManager.class) {
            if(instance == null) {
                instance = new NetworkStateManager();
            }
            return instance;
        }
    }

    public void refreshNetworkState(Context context) {
        // 查询网络状态
        ConnectivityManager conMan = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // These stay null when the service or a network type is unavailable, which leads to code 0
        // below.
        NetworkInfo.State wifiState = null;
        NetworkInfo.State mobileState = null;
        if (conMan != null) {
            NetworkInfo wifiInfo = conMan
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiInfo != null) {
                wifiState = wifiInfo.getState();
            }
            NetworkInfo mobileInfo = conMan
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobileInfo != null) {
                mobileState = mobileInfo.getState();
            }
        }
        // Wi-Fi is checked first, so when both Wi-Fi and mobile are connected the code is 2.
        if (wifiState != null && wifiState == NetworkInfo.State.CONNECTED) {
            // wifi网络可用
            networkType = 2;
        } else if (mobileState != null
                && mobileState == NetworkInfo.State.CONNECTED) {
            // 移动网络可用
            networkType = 3;
        } else {
            networkType = 0;
        }
        LogUtils.log("NetState", "net state:" + networkType);
    }

    /**
     * There is no range check; any int is stored and returned as given.
     */
    public void setNetworkState(int networkState) {
        LogUtils.log("NetState", "net state:" + networkState);
        this.networkType = networkState;
    }

    public int getNetworkState() {
        return networkType;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)QDApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which is reported as
        // unavailable.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null? networkInfo.isAvailable() : false;
    }

}
