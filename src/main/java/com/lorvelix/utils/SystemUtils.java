/*
 * Static helpers that query the Android system for the running app: device identifiers, task and
 * screen state, display sizes and dp conversion, memory figures, system settings, installed
 * launcher packages and the app version. Most helpers read from a Context passed in. The task,
 * screen, package-query and UUID helpers use the application context from QDApplication instead.
 * Many of them catch every exception and return a neutral value (an empty string, false, 0 or a
 * fallback id), so callers get a result even when a system service or a reflective lookup fails.
 */
package com.lorvelix.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.common.prefs.NetworkConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public final class SystemUtils {

    /**
     * Builds a new SimpleDateFormat from the caller's pattern on each call and formats the current
     * moment in the default locale and time zone.
     */
    public static String formatDate(String format){
        SimpleDateFormat formatter = new SimpleDateFormat(format);

        Date date = new Date(System.currentTimeMillis());


        return formatter.format(date);
    }

    public static String getDeviceId(Context context) {
        String deviceId = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On Android 6.0 and later the phone-state permission is checked at run time; -1
                // is PackageManager.PERMISSION_DENIED, and in that case the empty string is
                // returned without calling the telephony id.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == -1) {
                    return deviceId;
                }
            }
            deviceId = tm.getDeviceId();
            // When the telephony id is empty, the secure Android id is used if it is non-empty;
            // otherwise the telephony id is read a second time.
            if (TextUtils.isEmpty(deviceId)) {
                String secureAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (!TextUtils.isEmpty(secureAndroidId)) {
                    deviceId = secureAndroidId;
                } else {
                    deviceId = tm.getDeviceId();
                }
            }
        } catch (Exception e) {
            // Any failure, such as a security exception from the telephony call, is logged and
            // becomes the empty string.
            LogUtils.logException(e);
            deviceId = "";
        }
        return deviceId;
    }

    public static int getSdkVersion(){
        return Build.VERSION.SDK_INT;
    }

    public static boolean isAppInBackground() {
        ActivityManager.RunningTaskInfo info;
        try {
            ActivityManager activityManager = (ActivityManager) QDApplication.getInstance().getSystemService(
                    Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
                    .getRunningTasks(1);
            // The app counts as in background when the base activity of the front task belongs to
            // another package; an empty task list, a null entry or any exception gives false.
            if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
                info = runningTaskInfos.get(0);
                if (info != null) {
                    String packageName = QDApplication.getInstance().getPackageName();
                    String topActivityPName = info.baseActivity.getPackageName();
                    return !topActivityPName.equals(packageName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isAppOnTop(){
        ActivityManager am = (ActivityManager) QDApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        try {
            // An empty task list makes get(0) throw, and the catch turns that into false; only a
            // top activity whose package equals this app's returns true.
            ComponentName topActivity = am.getRunningTasks(1).get(0).topActivity;
            String pkg = topActivity.getPackageName();
            if(!TextUtils.isEmpty(pkg) && pkg.equals(QDApplication.getContext().getPackageName())){
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /*
    * 判断屏幕是否点亮
    */

    public static boolean isScreenOn() {
        PowerManager pm = (PowerManager)QDApplication.getContext().getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = pm.isScreenOn();

        return isScreenOn;
    }


    /**
     * dp 转换成 px
     *
     * @param context 上下文
     * @param dpValue dpValue值
     * @return 像素
     */
    public static int dpToPx(Context context, float dpValue) {
        // Rounds to the nearest pixel by adding 0.5 before truncating: 10.3 dp at density 2.0
        // gives 20.6 + 0.5 = 21.1, then 21.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Inverse of dpToPx with the same rounding: 31 px at density 2.0 gives 15.5 + 0.5 = 16.
        return (int) (pxValue / scale + 0.5f);
    }


    /**
     * 屏幕可用部分高度
     *
     * @param activity 当前界面
     * @return
     */
    public static int getDisplayHeight(Context activity) {
        // Uses the resources' display metrics, unlike getScreenHeight, which queries the default
        // display and tries for its real size.
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 屏幕能用部分宽度
     *
     * @param activity 当前界面
     * @return
     */
    public static int getDisplayWidth(Context activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 屏幕密度
     *
     * @param activity 当前界面
     * @return
     */
    public static int getDensity(Context activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Truncates the density factor, so 2.75 becomes 2 and 1.5 becomes 1.
        return (int) dm.density;
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Width of the default display from the window service, read through the older
        // Display.getWidth accessor.
        return display.getWidth();
    }

    /**
     * 获取全屏幕高度（包括底部虚拟按键）
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int heightPixels = dm.heightPixels;
        // Starts from the metrics height and tries a reflective lookup of the size that includes
        // the bottom virtual keys: getRawHeight on API 14 to 16, getRealSize on 17 and up. A
        // failed lookup, or an API level below 14, keeps the metrics height.
        if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {
            try {
                heightPixels = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
            } catch (Exception ignored) {
            }
        } else if (Build.VERSION.SDK_INT >= 17) {
            try {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                heightPixels = realSize.y;
            } catch (Exception ignored) {
            }
        }
        return heightPixels;
    }


    /**
     * 获取内存数据
     *
     * @return
     */
    public static MemoryInfo getMemoryInfo(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        MemoryInfo mi = new MemoryInfo();
        // getMemoryInfo fills the passed object in place, so a fresh MemoryInfo is created and
        // returned on each call.
        activityManager.getMemoryInfo(mi);
        return mi;
    }


    /**
     * 获取当前可用内存, 返回数据以字节为单位
     *
     * @return
     */
    public static long getAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        MemoryInfo mi = new MemoryInfo();
        am.getMemoryInfo(mi);
        // availMem is the system-wide available memory in bytes, not this process's own usage.
        return mi.availMem;
    }


    public static void logMemoryUsage(String str) {
        // Max heap and used heap (total minus free) are logged in whole megabytes by integer
        // division; 64 MB total with 16 MB free logs 48M.
        long maxM = Runtime.getRuntime().maxMemory() / 1024 / 1024;
        long total = Runtime.getRuntime().totalMemory();
        long free = Runtime.getRuntime().freeMemory();
        LogUtils.log("WLTest", str + ": max memory:" + maxM + "M, cur used memory:" + (total - free) / 1024 / 1024 + "M");
    }


    /**
     * 是否有SmartBar
     * @return
     */
    public static boolean hasSmartBar() {
        try {
            LogUtils.log("SystemTool", "Build Model >>> " + Build.MODEL);
            LogUtils.log("SystemTool", "Build Device >>> " + Build.DEVICE);
            LogUtils.log("SystemTool", "Build Board >>> " + Build.BOARD);

            // 反射判断方法1
            Method method = Class.forName("android.os.Build").getMethod("hasSmartBar");
            // Reflection is needed because hasSmartBar is not part of the standard Build class;
            // the method is invoked once for the log line and again for the result.
            LogUtils.log("SystemTool", "has SmartBar >>> " + ((Boolean) method.invoke(null)).booleanValue());
            return ((Boolean) method.invoke(null)).booleanValue();

        } catch (Exception e) {
            // Reached when Build has no hasSmartBar method or the call fails. The device name mx2
            // gives true, and every other device, including mx and m9, gives false.
            if (Build.DEVICE.equals("mx2")) {
                return true;
            } else if (Build.DEVICE.equals("mx") || Build.DEVICE.equals("m9")) {
                return false;
            }
        }

        return false;
    }

    /**
     * 判断系统时间是24小时还是12小时
     *
     * @param context
     * @return
     */
    public static boolean is24HourFormat(Context context) {
        String strTimeFormat = android.provider.Settings.System.getString(context.getContentResolver(), android.provider.Settings.System.TIME_12_24);
        boolean bIs24Hour = false;
        // Only the exact setting value "24" counts as 24-hour; an unset (null) value or any other
        // value gives false.
        if (strTimeFormat != null && strTimeFormat.equals("24")) {
            bIs24Hour = true;
        }

        return bIs24Hour;
    }


    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public static String getVersionName(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (NameNotFoundException e) {
            // A missing package is turned into AppNotFoundException, which must be unchecked
            // because the method declares no throws clause.
            throw new AppNotFoundException(SystemUtils.class.getName() + "the application not found");
        }
    }


    /**
     * 获取状态栏高度
     *
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            // Reads the status_bar_height id from the platform's internal dimen class by
            // reflection and resolves it to pixels; any failure leaves 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return statusBarHeight;
    }

    public static Activity getActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            // Unwraps nested ContextWrapper layers recursively until an Activity turns up; a null
            // context, or a chain that ends in a non-wrapper context, gives null.
            return getActivity(((ContextWrapper) context).getBaseContext());
        }

        return null;
    }

    public static boolean hasWeChat() {
        boolean isInstalled = false;
        if (QDApplication.getContext() != null) {
            PackageManager pm = QDApplication.getContext().getPackageManager();
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> resolves = pm.queryIntentActivities(mainIntent, 0);
            // Scans every launcher activity and returns true if any package name contains the
            // fixed substring, so a partial match also counts; a null application context gives
            // false.
            for (ResolveInfo ri : resolves) {
                if (ri.activityInfo.packageName.contains("com.tencent.mm")) {
                    isInstalled = true;
                }
            }
        }
        return isInstalled;
    }

    public static boolean hasQQ() {
        boolean isInstalled = false;
        if (QDApplication.getContext() != null) {
            PackageManager pm = QDApplication.getContext().getPackageManager();
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> resolves = pm.queryIntentActivities(mainIntent, 0);
            // Same launcher scan as hasWeChat, with a different fixed package substring.
            for (ResolveInfo ri : resolves) {
                if (ri.activityInfo.packageName.contains("com.tencent.mobileqq")) {
                    isInstalled = true;
                }
            }
        }
        return isInstalled;
    }

    public static String getUuid() {
        try {
            final TelephonyManager tm = (TelephonyManager)QDApplication.getContext().getSystemService(QDApplication.getContext().TELEPHONY_SERVICE);
            final String tmDevice, tmSerial, androidId;

            // Each part is prefixed with an empty string, so a null value becomes the text "null"
            // instead of failing in hashCode.
            tmDevice = "" + tm.getDeviceId();
            tmSerial = "" + tm.getSimSerialNumber();
            androidId = "" + android.provider.Settings.Secure.getString(QDApplication.getContext().getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
            // The Android id hash forms the high half of the UUID. The low half is the device id
            // hash shifted left 32 bits, ORed with the serial hash; because that int is
            // sign-extended, a negative serial hash sets all upper 32 bits. The result is reduced
            // to the UUID's own int hashCode.
            UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
            return String.valueOf(deviceUuid.hashCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception. A random id stored under the key uuid is reused on
        // later calls, and -1000 marks that none has been stored yet.
        int id = NetworkConfig.getInstance().getInt("uuid", -1000);
        if (id == -1000) {
            id = UUID.randomUUID().hashCode();
            NetworkConfig.getInstance().setInt("uuid", id);
        }
        return String.valueOf(id);
    }
}
