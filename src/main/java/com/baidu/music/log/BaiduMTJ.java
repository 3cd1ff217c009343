/*
 * Reports connection-timing and link-selection events to the StatSDKService statistics library
 * through one shared instance. open stores the app key and configures the library, and every later
 * event call passes that key along. The two preSend methods turn a begin/end timestamp pair into a
 * duration. The private send methods then sort that duration into one-second buckets, prefixing
 * the event id with a network tag that checkNetState refreshes just before each timing event. The
 * count and error events carry no network prefix.
 */
package com.baidu.music.log;

import android.content.Context;

import com.baidu.mtjstatsdk.StatSDKService;
import com.baidu.mtjstatsdk.game.BDGameSDK;
import com.baidu.music.oauth.OAuthHelper;
import com.baidu.music.util.LogUtil;
import com.baidu.music.util.NetworkUtil;

/**
 *         MTJ类
 */
public class BaiduMTJ {

    /**
     * Written only inside the lock in getInstance; volatile lets the unlocked fast-path read see a
     * fully constructed object.
     */
    public static volatile BaiduMTJ instance;

    public String tag = BaiduMTJ.class.getSimpleName();

    /**
     * Context from the first getInstance call; contexts passed by later callers are ignored.
     */
    public Context mContext;

    public long timestamp = -1;

    /**
     * Null until open runs; every event call passes it through unchanged.
     */
    private String appKey;

    /**
     * Holds "wifi_", "cell_" or an empty string. checkNetState sets it right before each timing
     * event is built, so a bucket name reads e.g. "wifi_connect_less_than_6".
     */
    private String netStateTag;

    private static final String wifiTag = "wifi_";

    private static final String cellTag = "cell_";

    private String versionHeadName = "baidu-music_v";

    private String selectLinkLessThan2 = "select_link_less_than_2";

    private String selectLinkLessThan3 = "select_link_less_than_3";

    private String selectLinkLessThan4 = "select_link_less_than_4";

    private String selectLinkLessThan5 = "select_link_less_than_5";

    private String selectLinkMoreThan5 = "select_link_more_than_5";

    private String selectLinkCount = "select_link_count";

    private String selectLinkError = "select_link_error";

    private String connectLessThan5 = "connect_less_than_5";

    private String connectLessThan6 = "connect_less_than_6";

    private String connectLessThan7 = "connect_less_than_7";

    private String connectLessThan8 = "connect_less_than_8";

    private String connectMoreThan8 = "connect_more_than_8";

    private BaiduMTJ(Context context) {
        mContext = context;
    }

    /**
     * Double-checked lazy singleton: the first check skips locking once the instance exists, and
     * the second stops two threads that both saw null from building two instances.
     */
    public static BaiduMTJ getInstance(Context context) {
        if (instance != null)
            return instance;
        synchronized (BaiduMTJ.class) {
            if (instance == null) {
                instance = new BaiduMTJ(context);
            }
        }

        return instance;
    }

    /**
     * 初始化mtj
     * 
     * @param key
     */
    public void open(String key) {
        // Must run before any event call, since the send methods read the appKey stored here; the
        // channel passed below is the client id of the stored "public_client_credentials_token"
        // token, and a sender delay of 0 is requested.
        appKey = key;
        BDGameSDK.setOn(mContext, 1, appKey);
        BDGameSDK.initGame(mContext, appKey);
        StatSDKService.setAppChannel(
                mContext,
                OAuthHelper.getToken(mContext, "public_client_credentials_token")
                        .getClientId(), true, appKey);
        StatSDKService.setDebugOn(true, appKey);
        StatSDKService.setAppVersionName(versionHeadName + "3.2.1", appKey);
        StatSDKService.setLogSenderDelayed(0, appKey);
    }

    /**
     * 预备计算搜索连接时长,
     * 
     * @param beginTime
     * @param endTime
     */
    public void preSendSelectLinkTime(long beginTime, long endTime) {
        LogUtil.i(tag, "preSendSelectLinkTime... beginTime = " + beginTime + "..endTime = "
                + endTime);
        // Drops negative stamps and non-positive spans, so equal begin and end times send nothing;
        // e.g. begin 1000 and end 3500 pass a 2500 ms duration on.
        if (beginTime < 0 || endTime < 0 || endTime - beginTime <= 0) {
            return;
        }
        sendSelectLinkTime(endTime - beginTime);
    }

    /**
     * 预备计算网络连接时间
     * 
     * @param beginTime
     * @param endTime
     */
    public void preSendConnectTime(long beginTime, long endTime) {
        LogUtil.i(tag, "preSendConnectTime... beginTime = " + beginTime + "..endTime = " + endTime);
        // Same guard as the select-link case; only a strictly positive duration reaches
        // sendConnectTime.
        if (beginTime < 0 || endTime < 0 || endTime - beginTime <= 0) {
            return;
        }
        sendConnectTime(endTime - beginTime);
    }

    /**
     * 发送连接时长
     * 
     * @param time
     */
    private void sendSelectLinkTime(long time) {
        LogUtil.i(tag, "sendSelectLinkTime...time = " + time);
        checkNetState();
        // Buckets are in milliseconds and each upper bound is inclusive: 2000 goes to less_than_2,
        // 2500 to less_than_3, and 5001 or more to more_than_5. The same string serves as both
        // event id and label, counted once.
        if (time <= 2 * 1000) {
            StatSDKService.onEvent(mContext, netStateTag + selectLinkLessThan2, netStateTag
                    + selectLinkLessThan2, 1, appKey);
        } else if (time > 2 * 1000 && time <= 3 * 1000) {
            StatSDKService.onEvent(mContext, netStateTag + selectLinkLessThan3, netStateTag
                    + selectLinkLessThan3, 1, appKey);
        } else if (time > 3 * 1000 && time <= 4 * 1000) {
            StatSDKService.onEvent(mContext, netStateTag + selectLinkLessThan4, netStateTag
                    + selectLinkLessThan4, 1, appKey);
        } else if (time > 4 * 1000 && time <= 5 * 1000) {
            StatSDKService.onEvent(mContext, netStateTag + selectLinkLessThan5, netStateTag
                    + selectLinkLessThan5, 1, appKey);
        } else {
            StatSDKService.onEvent(mContext, netStateTag + selectLinkMoreThan5, netStateTag
                    + selectLinkMoreThan5, 1, appKey);
        }
    }

    /**
     * 发送计算网络连接时间
     * 
     * @param time
     */
    private void sendConnectTime(long time) {
        LogUtil.i(tag, "sendConnectTime...time = " + time);
        checkNetState();
        // Same scheme with a 5 s floor: up to 5000 ms is less_than_5, then one-second steps up to
        // 8000, and anything larger is more_than_8.
        if (time <= 5 * 1000) {
            StatSDKService.onEvent(mContext, netStateTag + connectLessThan5, netStateTag
                    + connectLessThan5, 1, appKey);
        } else if (time > 5 * 1000 && time <= 6 * 1000) {
            StatSDKService.onEvent(mContext, netStateTag + connectLessThan6, netStateTag
                    + connectLessThan6, 1, appKey);
        } else if (time > 6 * 1000 && time <= 7 * 1000) {
            StatSDKService.onEvent(mContext, netStateTag + connectLessThan7, netStateTag
                    + connectLessThan7, 1, appKey);
        } else if (time > 7 * 1000 && time <= 8 * 1000) {
            StatSDKService.onEvent(mContext, netStateTag + connectLessThan8, netStateTag
                    + connectLessThan8, 1, appKey);
        } else {
            StatSDKService.onEvent(mContext, netStateTag + connectMoreThan8, netStateTag
                    + connectMoreThan8, 1, appKey);
        }
    }

    /**
     * 判断网络
     */
    private void checkNetState() {
        // The state string must parse as an integer, otherwise parseInt throws and no event is
        // sent; 1 maps to the wifi prefix, 2 to cellular, and any other number to no prefix.
        switch (Integer.parseInt(NetworkUtil.getNetworkState(mContext))) {
            case 1:
                netStateTag = wifiTag;
                break;
            case 2:
                netStateTag = cellTag;
                break;
            default:
                netStateTag = "";
                break;
        }
    }

    /**
     * 发送选择连接数
     */
    public void sendSelectCount() {
        // Counts one link selection under a fixed id, with no network prefix and no checkNetState
        // call.
        StatSDKService.onEvent(mContext, selectLinkCount, selectLinkCount, 1, appKey);
    }

    /**
     * 发送选择错误数
     */
    public void sendSelectError() {
        StatSDKService.onEvent(mContext, selectLinkError, selectLinkError, 1, appKey);
    }

}
