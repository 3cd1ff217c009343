/*
 * Finds the app's distribution channel string and caches it. The lookup goes first to a static
 * field, then to default shared preferences under "cztchannel", and last to a scan of the
 * installed APK for an entry whose path begins with "META-INF/cztchannel". A value found in the
 * APK is written to preferences, so later process starts skip the zip scan.
 */
package com.lorvelix.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtils {

    /**
     * Process-wide cache with no synchronization, so concurrent first calls may each run the
     * lookup.
     */
    private static String channel;

    public static String getChannel(Context context) {
        return getChannelOrDefault(context, "platform_android");
    }

    /**
     * Returns defaultTo only when all three sources give an empty string. An empty result is not
     * cached, so each such call scans the APK again.
     */
    public static String getChannelOrDefault(Context context, String defaultTo) {
        if (!TextUtils.isEmpty(channel)) {
            defaultTo = channel;
        } else {
            channel = readSavedChannel(context);
            if (!TextUtils.isEmpty(channel)) {
                defaultTo = channel;
            } else {
                channel = readApkMetaChannel(context, "cztchannel");
                if (!TextUtils.isEmpty(channel)) {
                    saveChannel(context, channel);
                    defaultTo = channel;
                }
            }
        }
        return defaultTo;
    }

    private static String readApkMetaChannel(Context context, String metaTag) {
        String apkPath = context.getApplicationInfo().sourceDir;
        String metaFilename = "META-INF/" + metaTag;
        String metaTagStr = "";
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(apkPath);
            for (Enumeration<?> entries = zipfile.entries(); entries.hasMoreElements();) {
                apkPath = ((ZipEntry) entries.nextElement()).getName();
                // Takes the first entry whose path starts with the prefix; apkPath is reused to
                // hold entry names.
                if (apkPath.startsWith(metaFilename)) {
                    metaTagStr = apkPath;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The channel is everything after the first underscore, so "META-INF/cztchannel_web_1"
        // gives "web_1". A path with nothing after the prefix's underscore, or no entry at all,
        // gives "".
        String[] strArr = metaTagStr.split("_");
        if (strArr != null && strArr.length >= 2) {
            return metaTagStr.substring(strArr[0].length() + 1);
        } else {
            return "";
        }
    }

    private static void saveChannel(Context context, String channel) {
        SharedPreferences defmSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor preEditor = defmSharedPrefs.edit();
        preEditor.putString("cztchannel", channel);
        // commit writes synchronously and blocks until the value is stored.
        preEditor.commit();
    }

    private static String readSavedChannel(Context context) {
        SharedPreferences defmSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return defmSharedPrefs.getString("cztchannel", "");
    }

}
