/*
 * Keeps one WeChat login token for the app and gives it to callers, either returning it,
 * refreshing it, or starting a new authorization as getTokenState decides. The token is held in
 * tokenInfo and persisted through ComponentCache, while tokenCallback holds a single pending
 * callback that a new auth or refresh request replaces. Authorization takes two steps:
 * sendAuthRequest sends the request through the WeChat API, and the response must later be passed
 * to handleAuthResponse. Code exchange and refresh both end in handleTokenInfo, which saves the
 * token, then invokes and clears the callback.
 */
package com.lorvelix.model;

import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.common.prefs.ComponentCache;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.network.http.data.WeChatTokenRequest;
import com.lorvelix.network.http.data.result.WXTokenInfo;
import com.lorvelix.utils.TcLog;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class ThirdPartyAuthManager {

    private IWXAPI wxApi;
    private IWeiboShareAPI weiboApi;
    private com.tencent.tauth.c tencentApi;

    private WeChatTokenRequest tokenRequester;
    /**
     * Package-private so the callback classes can read and replace it; null means not yet loaded
     * or no token.
     */
    WXTokenInfo tokenInfo;
    private static volatile ThirdPartyAuthManager instance;
    /**
     * Every completion path, whether success or failure, invokes this if set and then sets it to
     * null.
     */
    NetCallback<WXTokenInfo, String> tokenCallback;
    private String appVersion = "1.0";

    public static ThirdPartyAuthManager getInstance() {
        if (instance == null) {
            synchronized (ThirdPartyAuthManager.class) {
                if (instance == null) {
                    instance = new ThirdPartyAuthManager();
                }
            }
        }

        return instance;
    }

    private ThirdPartyAuthManager() {
        try {
            // This versionName is stamped into each saved token and compared in getTokenState.
            appVersion = QDApplication.getContext().getPackageManager().getPackageInfo(QDApplication.getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = "1.0";
            e.printStackTrace();
        }
    }

    public void handleAuthResponse(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            // errCode 0 is treated as success; the code is exchanged for a token, and the result
            // reaches handleTokenInfo through WxTokenForwarder.
            if (authResp.errCode == 0) {
                tokenRequester = new WeChatTokenRequest();
                tokenRequester.getWXToken(authResp.token, new WxTokenForwarder(this));
            } else {
                if (tokenCallback != null) {
                    tokenCallback.onFailed(null);
                }
                Log.i("ssssss", "null--getWXToken");
                tokenCallback = null;
            }
        } else {
            if (tokenCallback != null) {
                tokenCallback.onFailed(null);
            }
            Log.i("ssssss", "null--getWXToken");
            tokenCallback = null;
        }
    }

    void handleTokenInfo(WXTokenInfo wxTokenInfo) {
        // A missing token or one without a unionId counts as failure, and both the cached and
        // in-memory copies are discarded.
        if (wxTokenInfo == null || TextUtils.isEmpty(wxTokenInfo.unionId)) {
            ComponentCache.getInstance().removeObject(WXTokenInfo.class);
            tokenInfo = null;
            if (tokenCallback != null) {
                tokenCallback.onFailed("request openid failed!");
            }
            Log.i("ssssss", "null--removeCache");
            tokenCallback = null;
        } else {
            // refreshTokenTime marks when the current refresh token was first seen and restarts
            // only when it changes. Example: a refresh on day 10 returning the same refresh token
            // keeps the day-0 time, so the 25-day limit still counts from day 0.
            if (tokenInfo == null || !tokenInfo.refreshToken.equals(wxTokenInfo.refreshToken)) {
                wxTokenInfo.refreshTokenTime = System.currentTimeMillis();
            } else {
                wxTokenInfo.refreshTokenTime = tokenInfo.refreshTokenTime;
            }

            tokenInfo = wxTokenInfo;
            // Restarts the expiresIn window that getTokenState measures.
            tokenInfo.updateTime = System.currentTimeMillis();
            tokenInfo.versionName = appVersion;
            ComponentCache.getInstance().save(tokenInfo);

            if (tokenCallback != null) {
                tokenCallback.onSuccess(wxTokenInfo);
            }
            Log.i("ssssss", "null--handleResult");
            tokenCallback = null;
        }
    }

    public void getUnionId(final NetCallback<String, String> callback) {
        requestToken(new UnionIdCallback(this, callback));
    }

    public void requestToken(NetCallback<WXTokenInfo, String> callback) {
        // State 1 answers at once without touching tokenCallback; states 0 and 2 store the
        // callback and answer later from a response handler.
        int state = getTokenState();
        switch (state) {
            case 0:
                sendAuthRequest(callback);
                break;
            case 1:
                callback.onSuccess(tokenInfo);
                break;
            case 2:
                tokenRequester = new WeChatTokenRequest();
                tokenCallback = callback;
                // tokenInfo is non-null here because getTokenState returns 0 when no token exists.
                tokenRequester.refreshWXToken(tokenInfo.refreshToken, new RefreshTokenCallback(this));
                break;
        }
    }

    private void sendAuthRequest(NetCallback<WXTokenInfo, String> callback) {
        tokenCallback = callback;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "qd_fun_token";
        getInstance().getWxApi().sendReq(req);
    }

    public void clearToken() {
        // The pending callback is left as it is; only the in-memory and cached tokens are dropped.
        tokenInfo = null;
        ComponentCache.getInstance().removeObject(WXTokenInfo.class);
    }

    /**
     * 0: 需要重新授权, 1: token 有效, 2: access token 过期需刷新
     */
    public int getTokenState() {
        // Loads the token from the cache on first use or after it was cleared.
        if (tokenInfo == null) {
            tokenInfo = ComponentCache.getInstance().load(WXTokenInfo.class);
        }
        if (tokenInfo == null) {
            return 0;
        }

        long currentTime = System.currentTimeMillis();
        // Checked first, so an expired access token yields 2 even when the refresh token is over
        // 25 days old or the app version changed. Example: updated 7,200,000 ms ago with expiresIn
        // 7200 gives 7200, which is not below expiresIn, so 2.
        long accessTokenTime = (currentTime - tokenInfo.updateTime) / 1000;
        //access token 时间大于有效时间 表示过期
        if (accessTokenTime >= tokenInfo.expiresIn) {
            return 2;
        }

        // Whole days, truncated: 25 days and 23 hours gives 25 and passes; 26 days forces
        // reauthorization.
        long refreshTokenTime = (currentTime - tokenInfo.refreshTokenTime) / 1000 / 3600 / 24;
        //refresh token 超过25天则重新授权
        if (refreshTokenTime > 25) {
            return 0;
        }

        // A token saved under another app version forces reauthorization while its access token is
        // still valid.
        if (!appVersion.equals(tokenInfo.versionName)) {
            return 0;
        }

        return 1;
    }

    public IWXAPI getWxApi() {
        // If createWXAPI throws, the error is only logged, null is returned, and the next call
        // tries again.
        if (wxApi == null) {
            try {
                wxApi = WXAPIFactory.createWXAPI(QDApplication.getContext(),
                        "YOUR_WECHAT_APP_ID", false);
                wxApi.registerApp("YOUR_WECHAT_APP_ID");
            } catch (Exception e) {
                TcLog.log("getWXAPI-" + e.getMessage());
            }
        }
        return wxApi;
    }

    public IWeiboShareAPI getWeiboApi() {
        // Created and registered on first use, then reused.
        if (weiboApi == null) {
            weiboApi = WeiboShareSDK.createWeiboAPI(QDApplication.getContext(), "YOUR_WEIBO_APP_KEY");
            weiboApi.registerApp();
        }

        return weiboApi;
    }

    public com.tencent.tauth.c getTencentApi() {
        if (tencentApi == null) {
            tencentApi = com.tencent.tauth.c.a("YOUR_QQ_APP_ID", QDApplication.getContext());
        }

        return tencentApi;
    }
}
