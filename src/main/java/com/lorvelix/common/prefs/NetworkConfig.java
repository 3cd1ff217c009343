/*
 * Singleton preferences store for network settings, kept in one preferences file whatever the
 * user, plus a helper that decides whether media may load automatically.
 */
package com.lorvelix.common.prefs;

import com.lorvelix.utils.ContextManager;

public class NetworkConfig extends BasePrefs {
    private static volatile NetworkConfig instance;

    public static String notifyDataKey = "unline_notify_data";
    public static String openKey = "unline_open";

    private NetworkConfig() {
    }

    public static BasePrefs getInstance() {
        if (instance == null) {
            synchronized (NetworkConfig.class) {
                if (instance == null) {
                    instance = new NetworkConfig();
                }
            }
        }
        return instance;
    }

    @Override
    protected String getPrefsName(String jid) {
        // The jid is ignored, so all users share these settings.
        return "weconfig";
    }

    /**
     * With both flags on, it returns true on any connection. With only the Wi-Fi flag on, it
     * returns true only while Wi-Fi is connected. Every other combination returns false. With
     * nothing stored, the defaults make the result follow the Wi-Fi connection.
     */
    public static boolean isAutoLoadAllowed() {
        boolean autoLoadInWifi = NetworkConfig.getInstance().getBoolean("auto_wifi_load", true);//默认开
        boolean autoLoadIn3g = NetworkConfig.getInstance().getBoolean("auto_3g_load", false);//默认关
        if (autoLoadInWifi && autoLoadIn3g) {
            return true;
        } else if (autoLoadInWifi || autoLoadIn3g) {
            if (autoLoadInWifi) {
                if (ContextManager.getInstance().isWifiConnected()) {
                    return true;
                }
            }
        }
        return false;
    }
}
