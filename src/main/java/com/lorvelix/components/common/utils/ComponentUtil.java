/*
 * Decides whether a component entry from the app list may be shown, and opens it according to its
 * type string. An "h5" entry resolves a redirect before opening StoryWebViewActivity, and a
 * "webview" entry opens its url directly. A "native" entry goes through an index lookup, and a
 * "third_app" entry launches a package or falls back to its url. Native and h5 entries are shown
 * only when their appid is in a whitelist. With the arrays empty, checkCanShow is false for every
 * such entry.
 */
package com.lorvelix.components.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lorvelix.components.common.network.CommonRequestData;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.common.network.data.AppListResult;
import com.lorvelix.model.ComponentListCache;
import com.lorvelix.model.UserSession;
import com.lorvelix.ui.activity.StoryWebViewActivity;
import com.lorvelix.ui.view.GuestLoginDialog;

/**
 * @ClassName: ComponentUtil
 * @Description: 组件
 */
@Deprecated
public class ComponentUtil {

    public static final int CHANCE_ICON = 0;
    public static final int BBS_ICON = 1;
    public static final int DRIFT_ICON = 2;
    public static final int TV_ICON = 3;
    public static final int PHOTO_ICON = 4;

    /**
     * Position in this array is the index getNativeAppIndex returns for an appid.
     */
    private static String[] appArray = new String[]{

    };
    /**
     * appid values allowed for native entries; matching is exact string equality.
     */
    private static String[] nativeWhiteList = new String[]{
    };

    private static String[] h5WhiteList = new String[]{
    };

    /**
     * The type checks run in order, and an unrecognised type returns false. Webview and third_app
     * entries are always shown. info.type must be non-null.
     */
    public static boolean checkCanShow(AppListResult.ComAppInfo info) {
        boolean isShow = false;
        if (isNativeType(info)) {
            if (checkNativeWhiteList(info)) {
                isShow = true;
            }
        } else if (isH5Type(info)) {
            if (checkH5WhiteList(info)) {
                isShow = true;
            }
        } else if (isWebViewType(info)) {
            isShow = true;
        } else if (isThirdAppType(info)) {
            isShow = true;
        }
        return isShow;
    }

    /**
     * A linear scan that calls equals on each list entry, so a null appid simply yields false.
     */
    public static boolean checkNativeWhiteList(AppListResult.ComAppInfo info) {
        boolean isShow = false;
        for (int i = 0; i < nativeWhiteList.length; ++i) {
            if (nativeWhiteList[i].equals(info.appid)) {
                isShow = true;
                break;
            }
        }
        return isShow;
    }

    public static boolean checkH5WhiteList(AppListResult.ComAppInfo info) {
        boolean isShow = false;
        for (int i = 0; i < h5WhiteList.length; ++i) {
            if (h5WhiteList[i].equals(info.appid)) {
                isShow = true;
                break;
            }
        }
        return isShow;
    }

    /**
     * Returns -1 when the appid is absent.
     */
    public static int getNativeAppIndex(AppListResult.ComAppInfo info) {
        for (int i = 0; i < appArray.length; ++i) {
            if (appArray[i].equals(info.appid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * h5, native and third_app are compared case-sensitively.
     */
    public static boolean isH5Type(AppListResult.ComAppInfo info) {
        return info.type.equals("h5");
    }

    public static boolean isNativeType(AppListResult.ComAppInfo info) {
        return info.type.equals("native");
    }

    public static boolean isWebViewType(AppListResult.ComAppInfo info) {
        // Lower-cased first, so "WebView" or "WEBVIEW" also match.
        return info.type.toLowerCase().equals("webview");
    }

    public static boolean isThirdAppType(AppListResult.ComAppInfo info) {
        return info.type.equals("third_app");
    }

    /**
     * Dispatches on type in the same order as checkCanShow, but it does not check visibility
     * itself.
     */
    public static void jump(final Context ctx, AppListResult.ComAppInfo info) {
        if (isH5Type(info)) {
            String url = info.url;
            CommonRequestData comm = new CommonRequestData();
            // The redirect is resolved asynchronously. The activity opens with the resolved
            // location inside the UI callback.
            comm.getRedirectUrl(url, new UICallBack<String>() {
                @Override
                public void onUICallBack(String location) {
                    StoryWebViewActivity.open(ctx, location);
                }
            });
        } else if (isWebViewType(info)) {
            StoryWebViewActivity.open(ctx, info.url);
        } else if (isNativeType(info)) {
            int index = getNativeAppIndex(info);
            // The switch has only a default branch, so no native entry opens anything here.
            switch (index) {
                default:
                    break;
            }
        } else if (isThirdAppType(info)) {
            handleThirdApp(ctx, info);
        }
    }

    /**
     * "m" maps to male and any other value maps to female. With no user info loaded, the result is
     * male.
     */
    private static String getComponeGender() {
        String gender = "male";
        if (UserSession.getCurrentUserInfo() != null) {
            if ("m".equals(UserSession.getCurrentUserInfo().gender)) {
                gender = "male";
            } else {
                gender = "female";
            }
        }
        return gender;
    }

    public static int getDrawableResId(AppListResult.ComAppInfo appInfo) {
        return 0;
    }

    /**
     * Tries the package's launch intent first. If the package has none, starting it fails, and the
     * catch opens appInfo.url with ACTION_VIEW when the url is non-empty. Exceptions from that
     * fallback are not caught. Null appInfo or extra returns at once.
     */
    public static void handleThirdApp(Context ctx, AppListResult.ComAppInfo appInfo) {
        if (appInfo == null || appInfo.extra == null) return;
        try {
            ctx.startActivity(ctx.getPackageManager().getLaunchIntentForPackage(appInfo.extra.packageName));
        } catch (Exception e) {
            if (!TextUtils.isEmpty(appInfo.url)) {
                Uri uri = Uri.parse(appInfo.url);
                ctx.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        }
    }

    /**
     * With a cached list, the first entry whose appid matches and that passes checkCanShow is
     * opened, returning true; otherwise the result is false. Without a cached list, the method
     * builds a bare native entry, which needs the native whitelist to pass. appid must be
     * non-null.
     */
    public static boolean jump(Context ctx, String appid) {
        if (ComponentListCache.getInstance().getComponentList() != null && ComponentListCache.getInstance().getComponentList().list != null) {
            for (AppListResult.ComAppInfo appInfo : ComponentListCache.getInstance().getComponentList().list) {
                if (appid.equals(appInfo.appid) && ComponentUtil.checkCanShow(appInfo)) {
                    jump(ctx, appInfo);
                    return true;
                }
            }
            return false;
        } else {
            AppListResult.ComAppInfo appInfo = new AppListResult.ComAppInfo();
            appInfo.appid = appid;
            appInfo.type = "native";
            if (ComponentUtil.checkCanShow(appInfo)) {
                ComponentUtil.jump(ctx, appInfo);
                return true;
            }
            return false;
        }
    }

    public static void showLoginDialog(Context context) {
        GuestLoginDialog d = new GuestLoginDialog(context);
        d.show();
    }
}
