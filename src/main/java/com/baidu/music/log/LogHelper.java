/*
 * Builds and sends usage-statistics requests as GET URLs made of key=value pairs joined by "&".
 * Most getters return one ready-made pair, and the builders chain them after a fixed base address.
 * Requests that cannot go out at once are AES-encrypted and cached in a local log database through
 * writeUrltoDb. sendStartLog later decrypts every cached row, hands each to sendLog and empties
 * the table. A second group of public fields and methods times ad loading against a shared
 * timestamp and builds the ad monitoring URL from those values and the current listen type.
 */
package com.baidu.music.log;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.format.DateFormat;

import com.baidu.algorithm.aes.AES;
import com.baidu.android.common.util.DeviceId;
import com.baidu.music.Config;
import com.baidu.music.login.LoginManager;
import com.baidu.music.manager.Job;
import com.baidu.music.manager.MinPriorityThreadPool;
import com.baidu.music.model.User;
import com.baidu.music.net.HttpHelper;
import com.baidu.music.oauth.OAuthHelper;
import com.baidu.music.util.DeviceUtil;
import com.baidu.music.util.LogUtil;
import com.baidu.utils.FileUtil;
import com.baidu.utils.TextUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Single shared instance per process, reached through createInstance. The pending-row counter, the
 * cached device model and the ad timing fields all live on that instance, so every caller shares
 * them.
 */
public class LogHelper {

    /**
     * Used by getFrom, getFrom2 and getSongFrom as the source value written after "from=" or
     * "from2=".
     */
    private static final String FROM_SDK = "SDK";
    // 播放次数
    public static final int ACTION_PLAY_TYPE = 1;
    // 下载次数
    public static final int ACTION_DOWNLOAD_TYPE = 2;
    // 歌词
    public static final int ACTION_LYRIC_TYPE = 3;
    // 图片
    public static final int ACTION_IMAGE_TYPE = 4;
    // 添加我喜欢
    public static final int ACTION_ADD_FAV_TYPE = 5;
    // 取消我喜欢
    public static final int ACTION_CANCEL_FAV_TYPE = 6;
    // 进入设置界面
    public static final int ACTION_SETTINGS_TYPE = 7;
    // 搜索
    public static final int ACTION_SEARCH_TYPE = 8;
    // 分享
    public static final int ACTION_SHARE_TYPE = 9;
    // 安装
    public static final int ACTION_INSTALL_TYPE = 10;
    // 本地播放歌曲
    public static final int ACTION_LOCALPLAY_TYPE = 11;
    // 提供用于记录用户行为
    public static final int ACTION_BEHAVIOUR_TYPE = 12;
    // 客户端请求下载推荐策略
    public static final int ACTION_LOADTACTIC_TYPE = 13;
    // 客户端请求推荐接口
    public static final int ACTION_LOADMATIERAL_TYPE = 14;
    // 推荐广告素材加载/请求
    public static final int ACTION_LOADPIC_TYPE = 18;

    // 启动
    public static final int ACTION_START_TYPE = 0;
    // 播放相关
    public static final int ACTION_PLAYSTART_TYPE = 15;
    /**
     * getAction has no branch for 12 through 18, so these types get an empty action name.
     */
    public static final int ACTION_PLAY100MS_TYPE = 16;
    public static final int ACTION_PLAYEND_TYPE = 17;

    /**
     * Key for both AES.encrypt and AES.decrypt on cached rows. Rows written with one key can only
     * be read back with the same key.
     */
    private static final String KEY = "baiduting";
    private static final String ACTION_START = "start";
    private static final String ACTION_PLAY = "play";
    private static final String ACTION_DOWNLOAD = "dl";
    private static final String ACTION_LYRIC = "lrc";
    private static final String ACTION_IMAGE = "img";
    public static final String ACTION_ADD_FAV = "af";
    public static final String ACTION_CANCEL_FAV = "cf";
    private static final String ACTION_SETTINGS = "setting";
    public static final String ACTION_SEARCH = "search";
    public static final String ACTION_SHARE = "share";
    private static final String ACTION_INSTALL = "install";
    private static final String ACTION_LOCALPLAY = "localplay";
    public static final String ACTION_BEHAVIOUR = "behaviour";
    public static final String ACTION_LOADTACTIC = "loadtactic";
    public static final String ACTION_LOADMATIERAL = "loadmatieral";
    public static final String ACTION_PLAYSTART = "playstart";
    public static final String ACTION_PLAY100MS = "play100ms";
    public static final String ACTION_PLAYEND = "playend";
    public static final String ACTION_LOADPIC = "loadpic";

    public static final String PARAM_SEP = "&";
    public static final String SEPARATE_DOT = "=";
    public static final String TAG_PID = "pid";// 产品id
    public static final String TAG_REF = "ref";
    public static final String TAG_PRODUCT = "type";// 产品类型
    public static final String TAG_DEVICE = "mod";// 设备类型
    public static final String TAG_UID = "cuid";// 用户设备id
    public static final String TAG_LUID = "luid";// 用户id
    public static final String TAG_DEVICE_MODEL = "dm";// 手机类型
    public static final String TAG_SYSTEM_VERSION = "sv";// 系统版本
    public static final String TAG_CARRIOR = "carrier";
    public static final String TAG_NETWORK_STATE = "ns";// 网络状态
    public static final String TAG_MARKET_CHANNEL = "mc";// 市场渠道号
    public static final String TAG_MARKET_CHANNEL_ENCODE = "mcs";// 加密后的市场渠道号
    public static final String TAG_MODEL_TYPE = "mt";
    public static final String TAG_BEGIN_TIME = "st";// 开始播放时间
    public static final String TAG_SUCCESS = "s";// 播放是否成功
    public static final String TAG_CONNECT_TIME = "ct";// 连接时间
    public static final String TAG_TOTAL_TIME = "tt";
    public static final String TAG_PLAYED_TIME = "pt";
    public static final String TAG_SONG_UID = "suid";
    public static final String TAG_SONG_VERSION = "svs";
    public static final String TAG_SINGER = "singer";
    public static final String TAG_SINGERID = "singerid";
    public static final String TAG_SONG_FROM = "from";// 歌曲来源

    public static final String TAG_SOURCE = "source";// 歌曲来源

    private static final String SOURCE_ONLINE = "online";

    public static final String TAG_SONG_FROM2 = "from2";
    public static final String TAG_ACTION = "action";// 行为

    public static final String TAG_TRACK_TITLE = "title";
    public static final String TAG_ALBUM = "album";
    public static final String TAG_SONG_IN_LIST = "list";// 播放歌曲所属歌单
    public static final String TAG_SONG_IS_LOSSLESS = "ndq";// 是否无损

    public static final String TAG_FIRST_LAUNCHER = "fl";// 是否为第一次启动
    public static final String TAG_VERSION = "ver";// 版本
    public static final String TAG_TIME_ZONE = "timezone"; // 时区
    public static final String TAG_TIME = "time";// 时间
    public static final String TAG_FACTORY = "fac"; // 设备厂商

    public static final String TAG_SDK_VERSION = "v";// SDK版本

    public static final String TAG_LAUNCHER_TIME = "lt";// 启动时间
    public static final String TAG_RUNNING_DURATION = "rd";// 运行时长

    public static final String TAG_GPS = "gps";// GPS坐标
    /**
     * Codes sent as the ns value by getNetworkState. getAdNet uses its own, different numbering.
     */
    private static final int NETWORK_STATE_UNKNOWN = 0;
    private static final int NETWORK_STATE_CELL = 1;
    private static final int NETWORK_STATE_WIFI = 2;
    /**
     * File name appended to the files directory path to mark that a first launch has already been
     * logged.
     */
    private static final String FILE = "first_launch";
    private static final String PARAM_IMEI = "IMEI";
    private static final String PARAM_MEID = "MEID";
    
    /**
     * 20 * 60000 = 1,200,000 ms, which is twenty minutes.
     */
    public static final long MAX_PLAY_TIME = 20 * 60000;
    /**
     * Upper bound applied by getConnectTime; anything above 30,000 ms is sent as 30000.
     */
    public static final long MAX_CONNECT_TIME = 30000;
    private static final String DEVICE_ANDROID = "android";

    /**
     * Start of every common and behaviour request. It already ends in "?", so the first appended
     * pair needs no separator.
     */
    private static final String BASE_URL = "https://nsclick.music-sdk.example/v.gif?";
    /**
     * Start of the ad monitoring request built by getAdCommonUrl.
     */
    private static final String AD_URL = "https://log.music-sdk.example/maamonitor/v.gif?";
    private static final String TAG = "LogHelper";
    private static final String PRODUCT_TING = "7";
    /**
     * Cap on cached rows. Once mPendingSize reaches it, writeUrltoDb stops inserting and returns
     * false.
     */
    private static final int MAX_CACHE_COUNT = 20;

    /**
     * Holds the singleton. createInstance fills it once, and later calls return it unchanged.
     */
    private static LogHelper mLogUtils;
    /**
     * -1 means "not yet counted". writeUrltoDb loads the real count from the database on first
     * use, and sendStartLog sets it to 0 after clearing the table.
     */
    private int mPendingSize = -1;
    /**
     * Passed to the long overload of getKeyAndValue, which gives "pid=121".
     */
    private int mDefaultPid = 121;
    private String mDefaultRef = "sdk";

    /**
     * Overwritten with the current device id each time getDeviceUID runs.
     */
    private String mUid = "";
    /**
     * Filled lazily from DeviceUtil.getPhoneVersion by getDeviceModel or getAdUa. Once non-empty,
     * it is reused by both.
     */
    private String mDeviceModel = "";
    private DeviceUtil mDeviceInfo;
    /**
     * Static and set by the constructor only. Every instance method reads it, so the context given
     * to the first createInstance call is the one used for the whole process.
     */
    private static Context mContext;
    public int mFirstLauncher = -1;
    /**
     * Nothing in this class assigns it, so getSongInList produces "list=" while it stays empty.
     */
    private String mSongInList = "";// 播放歌曲所属歌单

    /**
     * Keys of the ad monitoring request. Several of them go through getKeyAndValue together with
     * the public timing fields below.
     */
    public static final String AD_TAG_LISTEN_TYPE = "listen_type";
    public static final String AD_TAG_LISTEN_TYPE_ID = "listen_type_id";
    public static final String AD_TAG_TACTICS_ID = "tactics_id";
    public static final String AD_TAG_TIMESTAMP = "timestamp";
    public static final String AD_TAG_S2L = "s2l";
    public static final String AD_TAG_L2P = "l2p";
    public static final String AD_TAG_PIC2LOAD = "pic2load";
    public static final String AD_TAG_BUFFCT = "buffct";
    public static final String AD_TAG_FROM = "from";
    public static final String AD_TAG_PRODUCT = "product";
    public static final String AD_TAG_UA = "ua";
    public static final String AD_TAG_NET = "net";
    public static final String AD_TAG_COM_ID = "com_id";

    /**
     * listenType  :1－单个歌手，2-专辑，3-播放列表，4-排行榜，5-客户端自建列表，6-心情脑电波，7-电台，8-临时列表，9-特殊广告，10-我喜欢
     * listenTypeId :歌手ID、专辑Id、列表ID、排行榜ID、....
     */
    public static final String AD_TAG_LISTEN_TYPE_SINGER = "1";
    /**
     * String listen-type codes for setListenTypeAndId. getAdCommonUrl sends them verbatim as
     * listen_type.
     */
    public static final String AD_TAG_LISTEN_TYPE_ALBUM = "2";
    public static final String AD_TAG_LISTEN_TYPE_PLAYLIST = "3";
    public static final String AD_TAG_LISTEN_TYPE_TOPLIST = "4";
    public static final String AD_TAG_LISTEN_TYPE_CUSTOM = "5";
    public static final String AD_TAG_LISTEN_TYPE_SCENE = "6";
    public static final String AD_TAG_LISTEN_TYPE_RADIO = "7";
    public static final String AD_TAG_LISTEN_TYPE_TEMPLIST = "8";
    public static final String AD_TAG_LISTEN_TYPE_SPECIAL_AD = "9";
    public static final String AD_TAG_LISTEN_TYPE_FAVORITE = "10";

    /**
     * Private so that instances come only from createInstance.
     */
    private LogHelper(Context context) {
        mContext = context;
        mDeviceInfo = new DeviceUtil(context);
    }

    /**
     * Synchronized so that two threads racing on the first call cannot create two instances. The
     * context argument is ignored once the instance exists.
     */
    public static synchronized LogHelper createInstance(Context context) {
        if (mLogUtils == null) {
            mLogUtils = new LogHelper(context);
        }
        return mLogUtils;
    }

    /**
     * Flushes the cached log rows. Each row's column 1 is decrypted and queued for sending, then
     * the whole table is cleared and the counter reset. Does nothing if context is null or the
     * query returns no cursor.
     */
    public void sendStartLog(final Context context) {
        if (context != null) {
            // Reads the same table that writeUrltoDb fills.
            Cursor cursor = LogDatabaseHelper.queryAllLog(context);

            if (cursor != null) {
                LogUtil.d(TAG, "+++send start log , count is >>>" + cursor.getCount());
                try {
                    while (cursor.moveToNext()) {
                        // Column 1 holds the encrypted URL. The sends are only queued here, and
                        // their results never come back to this loop.
                        String data = cursor.getString(1);
                        String decodeString = AES.decrypt(KEY, data);

                        sendLog(decodeString, ACTION_START);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                // Runs after the loop whether it finished normally or left through the catch, so
                // the table is emptied once the loop stops.
                LogDatabaseHelper.clearLog(context);
                // Keeps the in-memory counter in step with the now-empty table, so writeUrltoDb
                // does not need to query again.
                mPendingSize = 0;

            }
        }

    }

    /**
     * Performs one blocking GET and reports only whether it finished without an exception. Any
     * HTTP status, including an error status, counts as true, and an empty URL also returns true
     * without a request.
     */
    public static boolean executeSend(DefaultHttpClient httpClient, String url) {
        // Starts true and becomes false only in one of the catch blocks.
        boolean statusCode = true;

        // The URL first passes through Config.apiUrl. Spaces are then replaced, for example "a b"
        // becomes "a%20b", because HttpGet rejects a URI containing a raw space.
        if (!TextUtil.isEmpty(url)) {
            // spaces are not allowed in the request URI
            HttpGet httpGet = new HttpGet(Config.apiUrl(url).replace(" ", "%20"));
            try {

                // Runs on the calling thread. sendLog moves it onto the pool so that callers are
                // not blocked.
                HttpResponse response = httpClient.execute(httpGet);
                LogUtil.d(TAG, "+++sendUrl,statuscode:" + response.getStatusLine().getStatusCode()
                        + ",url:" + url);
                // Consuming the entity releases the underlying connection so the client can close
                // or reuse it.
                if (response.getEntity() != null) {
                    response.getEntity().consumeContent();
                }

            } catch (IllegalArgumentException e) {
                LogUtil.d(TAG, "+++Arg exception trying to execute request for  : " + e);
                // Each failure path aborts the request, which frees the connection before the
                // method returns false.
                statusCode = false;

                httpGet.abort();
            } catch (IOException e) {
                LogUtil.d(TAG, "IOException trying to execute request for " + e);
                statusCode = false;

                httpGet.abort();
            } catch (Exception e) {

                LogUtil.d(TAG, "Exception trying to execute request for " + e);
                statusCode = false;

                httpGet.abort();
            }
        }

        return statusCode;

    }

    /**
     * Runs the send on MinPriorityThreadPool with a new client each time. A failed send is
     * dropped; nothing is written back to the database.
     */
    public void sendLog(final String url, final String action) {

        // The network work runs inside a Job, so this method returns immediately. Empty URLs are
        // skipped inside the job rather than before it is queued.
        Job job = new Job() {
            @Override
            protected void run() {
                if (!TextUtil.isEmpty(url)) {
                    try {
                        // A fresh client for every send, so no connection state carries over
                        // between log requests.
                        DefaultHttpClient client = HttpHelper.createHttpClient();
                        executeSend(client, url);
                        // A timeout of 0 ms closes every idle connection the client holds as soon
                        // as the request is done.
                        client.getConnectionManager().closeIdleConnections(0, TimeUnit.MILLISECONDS);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        };

        // Queued on the low-priority pool so that logging yields to other work.
        MinPriorityThreadPool.submit(job);
    }

    /**
     * Caches one URL for later sending and returns false only when the cache already holds
     * MAX_CACHE_COUNT rows. An empty URL inserts nothing and returns true.
     */
    public boolean writeUrltoDb(int actionType, String url) {
        boolean sendLog = true;

        if (!TextUtil.isEmpty(url)) {
            String action = getAction(actionType);

            if (!TextUtil.isEmpty(action)) {
                LogUtil.d(TAG, "+++writeUrltoDb..");
                // The count is taken from the database once, at the first write. After that it is
                // tracked in memory through mPendingSize++ and the reset in sendStartLog.
                if (mPendingSize < 0) {
                    Cursor cursor = LogDatabaseHelper.queryAllLog(mContext);
                    mPendingSize = cursor != null ? cursor.getCount() : 0;
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // With 20 rows cached, for example, the URL is dropped and the caller receives
                // false.
                if (mPendingSize >= MAX_CACHE_COUNT) {
                    sendLog = false;
                }

                else {

                    // The row holds the encrypted URL under "log_data" and the action pair, such
                    // as "action=play", under "action".
                    ContentValues values = new ContentValues();
                    try {
                        // Encrypted with the same KEY that sendStartLog uses to decrypt.
                        values.put("log_data", AES.encrypt(KEY, url));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    values.put(TAG_ACTION, action);

                    LogDatabaseHelper.insertLog(mContext, values);
                    // Counts the insert without querying again. This stays correct only while all
                    // writes go through this method.
                    mPendingSize++;
                }
            }

        }

        return sendLog;
    }

    /**
     * Maps a type code to its "action=<name>" pair. Codes 0 through 11 have names, for example 1
     * gives "action=play" and 11 gives "action=localplay". Any other code gives "action=", because
     * the empty-value rule in getKeyAndValue still writes the key.
     */
    public String getAction(int actionType) {
        String action = "";
        if (ACTION_START_TYPE == actionType) {
            action = ACTION_START;
        }

        else if (ACTION_PLAY_TYPE == actionType) {
            action = ACTION_PLAY;
        } else if (ACTION_LOCALPLAY_TYPE == actionType) {
            action = ACTION_LOCALPLAY;
        }

        else if (ACTION_DOWNLOAD_TYPE == actionType) {
            action = ACTION_DOWNLOAD;
        } else if (ACTION_LYRIC_TYPE == actionType) {
            action = ACTION_LYRIC;
        } else if (ACTION_IMAGE_TYPE == actionType) {
            action = ACTION_IMAGE;
        } else if (ACTION_ADD_FAV_TYPE == actionType) {
            action = ACTION_ADD_FAV;
        } else if (ACTION_CANCEL_FAV_TYPE == actionType) {
            action = ACTION_CANCEL_FAV;
        } else if (ACTION_SETTINGS_TYPE == actionType) {
            action = ACTION_SETTINGS;
        } else if (ACTION_SEARCH_TYPE == actionType) {
            action = ACTION_SEARCH;
        } else if (ACTION_SHARE_TYPE == actionType) {
            action = ACTION_SHARE;
        } else if (ACTION_INSTALL_TYPE == actionType) {
            action = ACTION_INSTALL;
        }
        // Wraps the bare name in the key=value form, so the result is never an empty string.
        action = getKeyAndValue(TAG_ACTION, action);

        return action;
    }

    /**
     * Common part of the statistics URL, in the fixed order pid, ref, product group (type, mc,
     * mcs), mod, cuid, dm, ns, time, source. For example: base +
     * "pid=121&ref=sdk&type=7&mc=...&mcs=...&mod=android&cuid=...&dm=...&ns=2&time=...&source=online".
     */
    public String getCommonUrl() {
        final StringBuilder urlBuilder = new StringBuilder(BASE_URL).append(getPid()).append(PARAM_SEP).append(getRef())
                .append(PARAM_SEP).append(getProduct()).append(PARAM_SEP).append(getDevice()).append(PARAM_SEP)
                .append(getDeviceUID()).append(PARAM_SEP)
                .append(getDeviceModel()).append(PARAM_SEP).append(getNetworkState()).append(PARAM_SEP)
                .append(getActionHappenTime()).append(PARAM_SEP).append(getSource());

        // Callers append event-specific pairs to this, each one preceded by PARAM_SEP.
        return urlBuilder.toString();
    }

    /**
     * Status-style URL: cuid, luid, mod, pid, dm, time, timezone, the fixed "ver=1.0", the app's
     * own "ver=<versionName>" and "type=status", then gps. The key "ver" therefore appears twice.
     */
    public String getBehaviourUrl() {
        final StringBuilder urlParmaBuilder = new StringBuilder(BASE_URL).append(getDeviceUID()).append(PARAM_SEP)
                .append(getLuId()).append(PARAM_SEP).append(getDevice()).append(PARAM_SEP).append(getPid())
                .append(PARAM_SEP).append(getDeviceModel()).append(PARAM_SEP).append(getActionHappenTime())
                .append(PARAM_SEP).append(getTimeZone()).append(PARAM_SEP).append(getVersion()).append(PARAM_SEP)
                .append(getSoftwareVersion()).append(PARAM_SEP).append(getType()).append(PARAM_SEP).append(getGps());
        return urlParmaBuilder.toString();
    }

    /**
     * With a logged-in user this gives "luid=<uid>". Otherwise it gives "luid=".
     */
    public String getLuId() {
        final StringBuilder builder = new StringBuilder();
        final User user = LoginManager.getInstance(mContext).getUser(mContext);
        if (user != null) {

            builder.append(getKeyAndValue(TAG_LUID, user.getUid()));
        } else {
            // A null value passes the empty check in getKeyAndValue, which leaves just the key and
            // "=".
            builder.append(getKeyAndValue(TAG_LUID, null));
        }
        return builder.toString();
    }

    /**
     * Uses the short, non-daylight display name of the default zone, for example "GMT+08:00" or an
     * abbreviation such as "CST".
     */
    public String getTimeZone() {
        return getKeyAndValue(TAG_TIME_ZONE, "" + TimeZone.getDefault().getDisplayName(false, 0));
    }

    public String getVersion() {
        return getKeyAndValue(TAG_VERSION, "1.0");
    }

    /**
     * Reads versionName from the package manager. If that lookup throws, the result degrades to
     * "ver=".
     */
    public String getSoftwareVersion() {
        String ver;
        try {
            ver = getKeyAndValue(TAG_VERSION, mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName);

        } catch (Exception e) {
            e.printStackTrace();
            ver = getKeyAndValue(TAG_VERSION, null);
        }
        return ver;
    }

    public String getType() {
        return getKeyAndValue(TAG_PRODUCT, "status");
    }

    /**
     * Uses only the last fix cached by the GPS provider, without requesting a new one. No fix
     * gives "gps=".
     */
    public String getGps() {
        final LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        final Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);

        // Value order is longitude, latitude, speed and the current time in ms, joined by commas,
        // for example "gps=116.3,39.9,0.0,1700000000000".
        String gps = location != null ? getKeyAndValue(TAG_GPS, location.getLongitude() + "," + location.getLatitude()
                + "," + location.getSpeed() + "," + System.currentTimeMillis()) : getKeyAndValue(TAG_GPS, null);

        return gps;
    }

    /**
     * Looks the id up again on every call and stores it in mUid before formatting "cuid=<id>".
     */
    public String getDeviceUID() {
        mUid = DeviceId.getDeviceID(mContext);
        return getKeyAndValue(TAG_UID, mUid);
    }

    /**
     * The int field widens to long here, so this uses the long overload. A negative pid would send
     * "pid=" with no value.
     */
    public String getPid() {
        return getKeyAndValue(TAG_PID, mDefaultPid);
    }

    public String getRef() {
        return getKeyAndValue(TAG_REF, mDefaultRef);
    }

    public String getActionHappenTime() {
        return getKeyAndValue(TAG_TIME, System.currentTimeMillis());
    }

    public String getSource() {
        return getKeyAndValue(TAG_SOURCE, SOURCE_ONLINE);
    }

    /**
     * 输出加密后的渠道号
     */
    private String getMCEncode() {
        // Uses the client id of the stored public client-credentials token as the market channel.
        // encrypts it with KEY, and returns null if encryption throws.
        String mc = OAuthHelper.getToken(mContext, "public_client_credentials_token").getClientId();

        String encodeMc = null;
        try {
            encodeMc = getKeyAndValue(TAG_MARKET_CHANNEL_ENCODE,
                    AES.encrypt(KEY, mc));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodeMc;
    }

    /**
     * Produces "type=7&mc=<id>&mcs=<encrypted id>". The plain and the encrypted channel are both
     * sent.
     */
    public String getProduct() {
        return "type=7" + PARAM_SEP + getMarketChannel() + PARAM_SEP
                + getMCEncode();
    }

    public String getDevice() {
        return getKeyAndValue(TAG_DEVICE, DEVICE_ANDROID);
    }

    /**
     * Looks the phone model up once, and later calls reuse mDeviceModel. getAdUa shares the same
     * cache.
     */
    public String getDeviceModel() {
        if ((mDeviceModel == null) || (mDeviceModel.length() == 0)) {
            mDeviceModel = DeviceUtil.getPhoneVersion();
        }

        return getKeyAndValue(TAG_DEVICE_MODEL, mDeviceModel);
    }

    public String getSystemVersion() {
        return getKeyAndValue(TAG_SYSTEM_VERSION, DeviceUtil.getSdkVersion());
    }

    public String getCarrior() {
        return getKeyAndValue(TAG_CARRIOR, "");
    }

    public String getMarketChannel() {
        String mc = OAuthHelper.getToken(mContext, "public_client_credentials_token").getClientId();
        return getKeyAndValue(TAG_MARKET_CHANNEL, mc);
    }

    /**
     * Has a side effect: when the marker file is absent, this returns "fl=1" and creates the file,
     * so every later call returns "fl=0".
     */
    public String getFirstLauncher() {
        final StringBuilder builder = new StringBuilder();
        builder.append(TAG_FIRST_LAUNCHER);
        builder.append(SEPARATE_DOT);
        if (isFirstLauch()) {
            builder.append("1");
            try {
                // isFirstLauch, setFirstLaunch and this method build the path by plain
                // concatenation with no separator. All three must stay identical, or the marker
                // written here will not be found.
                String filePath = mContext.getFilesDir() + FILE;
                File file = new File(filePath);
                file.createNewFile();

            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            builder.append("0");
        }
        return builder.toString();
    }

    /**
     * True only while the marker file does not exist. It only checks and never creates the file.
     */
    public boolean isFirstLauch() {
        final String filePath = mContext.getFilesDir() + FILE;
        File file = new File(filePath);
        return !file.exists();

    }

    /**
     * Creates the marker without building an "fl" pair. After this, getFirstLauncher reports
     * "fl=0".
     */
    public void setFirstLaunch() {
        final String filePath = mContext.getFilesDir() + FILE;
        File file = new File(filePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An empty or null id gives "suid=". The id is sent as is, without URL-encoding.
     */
    public String getSongUid(final String id) {
        return TextUtil.isEmpty(id) ? getKeyAndValue(TAG_SONG_UID, "") : getKeyAndValue(TAG_SONG_UID, id);
    }

    public String getSongVersion(final String version) {
        return TextUtil.isEmpty(version) ? getKeyAndValue(TAG_SONG_VERSION, "")
                : getKeyAndValue(TAG_SONG_VERSION, version);
    }

    /**
     * Free-text values are URL-encoded with Config.ENCODING so that spaces or "&" inside a name
     * cannot break the pair list. If the encoding is unsupported, the result is null.
     */
    public String getSinger(final String singer) {
        String value = null;
        try {
            value = TextUtil.isEmpty(singer) ? getKeyAndValue(TAG_SINGER, "") : getKeyAndValue(TAG_SINGER, URLEncoder
                    .encode(singer, Config.ENCODING));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Encoded the same way as getSinger, but an encoding failure is swallowed without a stack
     * trace and null is returned.
     */
    public String getSingerId(final String singerid) {
        String value = null;
        try {
            value = TextUtil.isEmpty(singerid) ? getKeyAndValue(TAG_SINGERID, "") : getKeyAndValue(TAG_SINGERID,
                    URLEncoder.encode(singerid, Config.ENCODING));
        } catch (UnsupportedEncodingException e) {
        }
        return value;
    }

    public String getTrackTitle(final String title) {
        String value = null;
        try {
            value = TextUtil.isEmpty(title) ? getKeyAndValue(TAG_TRACK_TITLE, "") : getKeyAndValue(TAG_TRACK_TITLE,
                    URLEncoder.encode(title, Config.ENCODING));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return value;
    }

    public String getAlbum(final String album) {
        String value = null;
        try {
            value = TextUtil.isEmpty(album) ? getKeyAndValue(TAG_ALBUM, "") : getKeyAndValue(TAG_ALBUM, URLEncoder
                    .encode(album, Config.ENCODING));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Shares the "pt" key with getPlayTime but uses the long overload, so a negative duration such
     * as -5 becomes "pt=".
     */
    public String getDuration(final long duration) {
        return getKeyAndValue(TAG_PLAYED_TIME, duration);
    }

    /**
     * The value is fixed, so the result is always "from=SDK". getSongFrom is the variant that
     * writes a caller-given source.
     */
    public String getFrom(final String from) {
        return getKeyAndValue(TAG_SONG_FROM, FROM_SDK);
    }

    public String getFrom2(final String from2) {
        return getKeyAndValue(TAG_SONG_FROM2, FROM_SDK);
    }

    /**
     * Through the boolean overload, true becomes "s=1" and false becomes "s=0".
     */
    public String getSuccess(final boolean s) {
        return getKeyAndValue(TAG_SUCCESS, s);
    }

    public String getBeginTime(final long beginTime) {
        return getKeyAndValue(TAG_BEGIN_TIME, beginTime);
    }

    /**
     * Clamps the time to the range 0 to MAX_CONNECT_TIME. For example, -3 gives "ct=0", 45000
     * gives "ct=30000" and 1200 gives "ct=1200".
     */
    public String getConnectTime(final long time) {

        long temp = time;
        if (temp < 0) {
            temp = 0;
        } else if (temp > MAX_CONNECT_TIME) {
            temp = MAX_CONNECT_TIME;
        }

        return getKeyAndValue(TAG_CONNECT_TIME, temp);
    }

    /**
     * Passed as a string, so the negative-value rule of the long overload does not apply. For
     * example, -5 gives "pt=-5".
     */
    public String getPlayTime(final long time) {

        return getKeyAndValue(TAG_PLAYED_TIME, "" + time);
    }

    public String getTotalTime(final long time) {
        return getKeyAndValue(TAG_TOTAL_TIME, time);
    }

    public String getSongInList() {
        return getKeyAndValue(TAG_SONG_IN_LIST, mSongInList);
    }

    /**
     * Writes the given source as is, with no URL-encoding, and falls back to "SDK" only when it is
     * empty. For example, "radio" gives "from=radio".
     */
    public String getSongFrom(final String from) {
        final StringBuilder builder = new StringBuilder();
        builder.append(TAG_SONG_FROM);
        builder.append(SEPARATE_DOT);
        if (TextUtil.isEmpty(from)) {
            builder.append(FROM_SDK);
        } else {
            builder.append(from);
        }
        return builder.toString();
    }

    /**
     * The int 1 or 0 widens to long, giving "ndq=1" or "ndq=0".
     */
    public String isLossless(final boolean lossless) {
        return getKeyAndValue(TAG_SONG_IS_LOSSLESS, lossless ? 1 : 0);
    }

    public String getFactory() {
        return getKeyAndValue(TAG_FACTORY, Build.MANUFACTURER);
    }

    public String getSdkVersion() {
        return getKeyAndValue(TAG_SDK_VERSION, "3.2.1");
    }

    /**
     * Encodes the flag as a digit, for example ("s", true) gives "s=1".
     */
    public static String getKeyAndValue(final String key, final boolean value) {
        final StringBuilder builder = new StringBuilder();
        builder.append(key).append(SEPARATE_DOT);
        if(value) {
            builder.append(1);
        } else {
            builder.append(0);
        }
        return builder.toString();
    }

    /**
     * @param value: 如果此参数值小于0则忽略此值
     */
    public static String getKeyAndValue(final String key, final long value) {
        // The key and "=" are always written. Only the value is dropped when it is negative, so
        // ("time", -1) gives "time=".
        final StringBuilder builder = new StringBuilder();
        builder.append(key).append(SEPARATE_DOT);
        // Lets -1 work as "no value" for the timing fields without removing the key from the URL.
        if (value >= 0) {
            builder.append(value);
        }
        return builder.toString();
    }

    /**
     * @param value: 如果此参数为空则忽略此值
     */
    public static String getKeyAndValue(final String key, final String value) {
        // Null or empty values still produce "key=". The value is appended verbatim, so callers
        // must encode any text that can contain "&" or "=".
        final StringBuilder builder = new StringBuilder();
        builder.append(key).append(SEPARATE_DOT);
        // The check relies on TextUtil.isEmpty for both null and "", as the null-valued calls in
        // getLuId and getGps do.
        if (!TextUtil.isEmpty(value)) {
            builder.append(value);
        }
        return builder.toString();
    }

    /**
     * network state: ns=2 for wifi, 1 for mobile, 0 otherwise
     */
    public String getNetworkState() {
        // Matches the type name without regard to case, so "WIFI" gives ns=2 and "MOBILE" gives
        // ns=1. No active network, or any other type, gives ns=0.
        int netState = NETWORK_STATE_UNKNOWN;
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            if ("wifi".equalsIgnoreCase(activeNetworkInfo.getTypeName())) {
                netState = NETWORK_STATE_WIFI;
            } else if ("mobile".equalsIgnoreCase(activeNetworkInfo.getTypeName())) {
                netState = NETWORK_STATE_CELL;
            }
        }

        final StringBuilder builder = new StringBuilder();
        builder.append(TAG_NETWORK_STATE);
        builder.append(SEPARATE_DOT);
        builder.append(netState);
        return builder.toString();
    }

    /**
     * True if any network the manager reports is in the CONNECTED state, not only the active one.
     * A missing manager or a null list gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        final ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            LogUtil.d(TAG, "+++couldn't get connectivity manager");
        } else {
            // Stops at the first connected entry. An array with no connected entry falls through
            // to false.
            final NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        LogUtil.d(TAG, "+++network is available");
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Appends a two-line record to a file under external storage: first the time and action, then
     * the URL. It runs only in debug mode and leaves the file as it is otherwise.
     */
    private static void writeToSdcard(String fileName, String url, String action) {
        // The whole write, including directory creation, depends on this flag.
        if (LogUtil.isDebugMode()) {
            LogUtil.d(TAG, "writeToSdcard: action " + action + " url:>>" + url);
            final String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + fileName;
            File file = new File(path);
            FileUtil.checkDir(file.getParent());

            FileOutputStream fos = null;
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
                fos = new FileOutputStream(file, true);
                // The "kk" pattern gives hours 1 to 24, so midnight prints as 24.
                String timeString = DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString();
                fos.write(timeString.getBytes());
                fos.write(("  " + action).getBytes());
                fos.write("\n".getBytes());
                fos.write(url.getBytes());
                fos.write("\n".getBytes());
            } catch (NumberFormatException e) {
                LogUtil.d(TAG, "writeToSdcard,NumberFormatException");
            } catch (IOException e) {
                LogUtil.d(TAG, "writeToSdcard,IOException");
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                        fos = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * Ad request with the fixed pairs cuid, from=android, product=open, ua, timestamp and the app
     * version. Tactics and listen pairs follow only for fields that are non-null. A non-null empty
     * string still adds "key=" with no value.
     */
    public String getAdCommonUrl() {
        final StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(AD_URL);
        urlBuilder.append(getDeviceUID());
        urlBuilder.append(PARAM_SEP);
        urlBuilder.append(getAdFrom());
        urlBuilder.append(PARAM_SEP);
        urlBuilder.append(getAdProduct());
        urlBuilder.append(PARAM_SEP);
        urlBuilder.append(getAdUa());
        urlBuilder.append(PARAM_SEP);
        urlBuilder.append(getTimeStamp());
        urlBuilder.append(PARAM_SEP);
        urlBuilder.append(getSoftwareVersion());

        // These three come from setCurrentTacticsId and setListenTypeAndId and keep their values
        // until those setters are called again.
        if (currentTacticsId != null) {
            urlBuilder.append(PARAM_SEP);
            urlBuilder.append(getKeyAndValue(AD_TAG_TACTICS_ID, currentTacticsId));
        }

        if (currentListenType != null) {
            urlBuilder.append(PARAM_SEP);
            urlBuilder.append(getKeyAndValue(AD_TAG_LISTEN_TYPE, currentListenType));
        }

        if (currentListenTypeId != null) {
            urlBuilder.append(PARAM_SEP);
            urlBuilder.append(getKeyAndValue(AD_TAG_LISTEN_TYPE_ID, currentListenTypeId));
        }
        return urlBuilder.toString();
    }

    /**
     * Wifi：1
     * 2G/3G：2
     * 其他：0
     */
    public String getAdNet() {
        // Ad requests use their own codes: WIFI gives net=1 and MOBILE gives net=2, the reverse of
        // ns in getNetworkState. Anything else gives net=0.
        int netState = 0;
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            if ("wifi".equalsIgnoreCase(activeNetworkInfo.getTypeName())) {
                netState = 1;
            } else if ("mobile".equalsIgnoreCase(activeNetworkInfo.getTypeName())) {
                netState = 2;
            }
        }

        final StringBuilder builder = new StringBuilder();
        builder.append(AD_TAG_NET);
        builder.append(SEPARATE_DOT);
        builder.append(netState);
        return builder.toString();
    }

    /**
     * Shares the mDeviceModel cache with getDeviceModel, so the ua value and the dm value are
     * always the same model string.
     */
    public String getAdUa() {
        if ((mDeviceModel == null) || (mDeviceModel.length() == 0)) {
            mDeviceModel = DeviceUtil.getPhoneVersion();
        }
        return getKeyAndValue(AD_TAG_UA, mDeviceModel);
    }

    // 以当前毫秒数作为广告计时起点
    public synchronized void resetAdTimeStamp() {
        // Starts the clock that getAdS2L and getAdL2P measure against. While timestamp is -1,
        // those methods send their stored values instead.
        timestamp = System.currentTimeMillis();
    }

    // 统计字段
    public long timestamp = -1;
    /**
     * -1 means "not measured". Through the long overload it is sent as an empty value, for example
     * "s2l=".
     */
    public long S2L = -1;
    public long L2P = -1;
    public long buffct = 0;
    public long PIC2LOAD = -1;
    public String from = "open";
    public String product = "music";
    public String currentTacticsId = null;
    public String currentListenType = null;
    public String currentListenTypeId = null;

    /**
     * Clears the counter that addBuffct raises. getAdBuffct reports the current count, for example
     * "buffct=3" after three increments.
     */
    public void resetBuffct() {
        buffct = 0;
    }

    public void addBuffct() {
        buffct++;
    }

    /**
     * buffct starts at 0 and only grows between resets, so this always carries a number.
     */
    public String getAdBuffct() {
        return getKeyAndValue(AD_TAG_BUFFCT, buffct);
    }

    public String getTimeStamp() {
        return getKeyAndValue(AD_TAG_TIMESTAMP, timestamp);
    }

    /**
     * Measures the time since resetAdTimeStamp and stores it in S2L. For example, a timestamp of
     * 1000 and a current time of 1350 give "s2l=350". Without a timestamp, the last stored S2L is
     * sent, and -1 gives "s2l=".
     */
    public String getAdS2L() {
        long s2l = S2L;
        // Each call with a timestamp set measures again, so calling this later gives a larger
        // value.
        if (timestamp != -1) {
            s2l = System.currentTimeMillis() - timestamp;
            S2L = s2l;
        }
        return getKeyAndValue(AD_TAG_S2L, s2l);
    }

    /**
     * Same calculation as getAdS2L, but the result is stored in L2P. Both measure from the same
     * timestamp, not from each other.
     */
    public String getAdL2P() {
        long l2p = L2P;
        if (timestamp != -1) {
            l2p = System.currentTimeMillis() - timestamp;
            L2P = l2p;
        }
        return getKeyAndValue(AD_TAG_L2P, l2p);
    }

    public String getAdFrom() {
        return getKeyAndValue(AD_TAG_FROM, "android");
    }

    public String getAdProduct() {
        return getKeyAndValue(AD_TAG_PRODUCT, "open");
    }

    /**
     * Resets the timing values and the buffer count for the next ad. The listen type, listen id,
     * tactics id, from and product are left as they are.
     */
    public void resetAdvDatas() {
        timestamp = -1;
        S2L = -1;
        L2P = -1;
        PIC2LOAD = -1;
        buffct = 0;
    }

    /**
     * @param type 歌曲来源
     * @param id   歌曲来源ID
     */
    public void setListenTypeAndId(String type, String id) {
        // Both values are sent verbatim by getAdCommonUrl. The type is expected to be one of the
        // AD_TAG_LISTEN_TYPE_* codes, and null on either value removes that pair.
        currentListenType = type;
        currentListenTypeId = id;
    }

    /**
     * Passing null removes tactics_id from later ad URLs.
     */
    public void setCurrentTacticsId(String tacticsId) {
        currentTacticsId = tacticsId;
    }
}
