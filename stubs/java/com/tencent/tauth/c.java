/*
 * Stand-in for the QQ open SDK's entry class (named c in the app's imports). There is no QQ
 * client here: login and share requests are kept in `requests` (what would be handed to the
 * client), and the client's answer, when one comes back through onActivityResult, is dispatched
 * to the waiting listener as the SDK does: a JSON response completes it, a cancel cancels it.
 * A completed login with access_token and expires_in makes the session valid until it expires.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class c {
    /** The extra of a client answer that holds its JSON response. */
    public static final String KEY_RESPONSE = "key_response";

    /** Each request handed to the QQ client: its action ("login", "shareToQQ", ...) and params. */
    public static final List<Bundle> requests = new ArrayList<>();

    private static c instance;
    private static IUiListener pending;
    private final String appId;
    private String accessToken;
    private long expiresAt;

    private c(String appId) {
        this.appId = appId;
    }

    public static synchronized c a(String appId, Context context) {
        if (instance == null || !instance.appId.equals(appId)) {
            instance = new c(appId);
        }
        return instance;
    }

    /** Dispatches the QQ client's answer to listener, or to the listener of the last request. */
    public static boolean a(int requestCode, int resultCode, Intent data, IUiListener listener) {
        IUiListener target = listener != null ? listener : pending;
        pending = null;
        if (target == null) {
            return false;
        }
        String response = data == null ? null : data.getStringExtra(KEY_RESPONSE);
        if (resultCode == Activity.RESULT_CANCELED) {
            target.onCancel();
        } else if (response == null) {
            target.onError(new UiError(-6, "no response from QQ", null));
        } else {
            try {
                JSONObject json = new JSONObject(response);
                if (instance != null && json.has("access_token")) {
                    instance.accessToken = json.getString("access_token");
                    instance.expiresAt = System.currentTimeMillis() + json.optLong("expires_in") * 1000;
                }
                target.onComplete(json);
            } catch (JSONException e) {
                target.onError(new UiError(-4, "bad response from QQ", response));
            }
        }
        return true;
    }

    public boolean isSessionValid() {
        return accessToken != null && System.currentTimeMillis() < expiresAt;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Bundle params = new Bundle();
        params.putString("scope", scope);
        return send("login", params, listener);
    }

    /** Checks the held session again, answering from it. */
    public int login(IUiListener listener) {
        if (!isSessionValid()) {
            listener.onError(new UiError(-1, "no QQ session", null));
            return -1;
        }
        try {
            listener.onComplete(new JSONObject().put("ret", 0).put("access_token", accessToken));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), null));
        }
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        send("shareToQQ", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        send("shareToQzone", params, listener);
    }

    private static int send(String action, Bundle params, IUiListener listener) {
        Bundle request = new Bundle(params);
        request.putString("action", action);
        requests.add(request);
        pending = listener;
        return 0;
    }
}
