/*
 * Stand-in for the Weibo SDK's legacy StatusesAPI base. There is no Weibo here and nothing goes on
 * the network: requestAsync keeps each request in `requests` (its URL, method and parameters with
 * the access token: the status text, and the picture as a ByteArrayOutputStream of its bytes), and
 * answers the listener from it: with no valid access token onWeiboException, else onComplete with
 * the new status as JSON (its id, text and whether it has a picture).
 */
package com.sina.weibo.sdk.openapi.legacy;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StatusesAPI {
    /** A request that would have gone to the Weibo open API. */
    public static final class Request {
        public final String url;
        public final String method;
        public final WeiboParameters params;

        Request(String url, String method, WeiboParameters params) {
            this.url = url;
            this.method = method;
            this.params = params;
        }
    }

    public static final List<Request> requests = new ArrayList<>();

    protected final String mAppKey;
    protected final Oauth2AccessToken mAccessToken;

    public StatusesAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.mAppKey = appKey;
        this.mAccessToken = accessToken;
    }

    protected void requestAsync(String url, WeiboParameters params, String method, RequestListener listener) {
        if (mAccessToken == null || !mAccessToken.isSessionValid()) {
            if (listener != null) {
                listener.onWeiboException(new WeiboException("invalid access token"));
            }
            return;
        }
        params.put("access_token", mAccessToken.getToken());
        int id;
        synchronized (requests) {
            requests.add(new Request(url, method, params));
            id = requests.size();
        }
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("id", id);
        status.put("text", params.getParams().get("status"));
        status.put("has_pic", params.getParams().containsKey("pic"));
        if (listener != null) {
            listener.onComplete(new JSONObject(status).toString());
        }
    }
}
