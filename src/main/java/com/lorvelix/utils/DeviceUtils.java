/*
 * Reports whether Build.MANUFACTURER matches one fixed vendor name, ignoring case.
 */
package com.lorvelix.utils;

import android.os.Build;

public class DeviceUtils {

    public static boolean isXiaomi() {
        return Build.MANUFACTURER.equalsIgnoreCase("Xiaomi");
    }
}
