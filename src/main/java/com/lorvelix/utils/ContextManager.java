package com.lorvelix.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorvelix.campus.QDApplication;

/**
 * The state of the app's surroundings: the network, and whether this is the first run since
 * install.
 */
public class ContextManager {

    private static ContextManager instance;

    private Boolean firstRun;

    public static synchronized ContextManager getInstance() {
        if (instance == null) {
            instance = new ContextManager();
        }
        return instance;
    }

    private NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) QDApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public boolean isWifiConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Media is fetched ahead only on Wi-Fi. */
    public boolean canPreload() {
        return isWifiConnected();
    }

    /** True through the whole of the first process after install. */
    public synchronized boolean isFirstRun() {
        if (firstRun == null) {
            SharedPreferences prefs = QDApplication.getContext()
                    .getSharedPreferences("context_manager", Context.MODE_PRIVATE);
            firstRun = prefs.getBoolean("first_run", true);
            prefs.edit().putBoolean("first_run", false).commit();
        }
        return firstRun;
    }
}
