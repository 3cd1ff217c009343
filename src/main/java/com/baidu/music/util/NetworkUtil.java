package com.baidu.music.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.params.HttpParams;

/**
 * Network state for the SDK's requests.
 */
public class NetworkUtil {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = context == null ? null : activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isUsingMobileNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * "1" on wifi, "2" on a mobile network, "0" otherwise.
     */
    public static String getNetworkState(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "0";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "1";
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? "2" : "0";
    }

    /**
     * A China Unicom SIM has an operator code 46001, 46006 or 46009.
     */
    public static boolean isUniomSim(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        return "46001".equals(op) || "46006".equals(op) || "46009".equals(op);
    }

    /**
     * The mobile network's proxy (the APN's gateway) on a Unicom SIM, else null.
     */
    public static HttpHost getUnicomProxy(Context context) {
        return isUsingMobileNetwork(context) && isUniomSim(context) ? mobileProxy() : null;
    }

    /**
     * Routes through the mobile network's proxy when there is one.
     */
    public static void fillProxy(Context context, HttpParams params) {
        HttpHost proxy = isUsingMobileNetwork(context) ? mobileProxy() : null;
        if (proxy != null) {
            params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        }
    }

    @SuppressWarnings("deprecation")
    private static HttpHost mobileProxy() {
        String host = Proxy.getDefaultHost();
        return host == null ? null : new HttpHost(host, Proxy.getDefaultPort());
    }
}
