/*
 * Stand-in for the Weibo SDK's SsoHandler. There is no Weibo client here to sign in with:
 * authorize keeps the listener (and the request in `requests`), and the client's answer, when
 * one comes back through onActivityResult, is dispatched as the SDK does: a cancel cancels, an
 * "error" extra fails, any other answer completes with its extras.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import java.util.ArrayList;
import java.util.List;

public class SsoHandler {
    public static final List<AuthInfo> requests = new ArrayList<>();

    private final AuthInfo authInfo;
    private WeiboAuthListener listener;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public void authorize(WeiboAuthListener listener) {
        this.listener = listener;
        requests.add(authInfo);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        WeiboAuthListener target = listener;
        if (target == null) {
            return;
        }
        listener = null;
        Bundle extras = data == null ? null : data.getExtras();
        if (resultCode == Activity.RESULT_CANCELED || extras == null) {
            target.onCancel();
        } else if (extras.getString("error") != null) {
            target.onWeiboException(new WeiboException(extras.getString("error")));
        } else {
            target.onComplete(extras);
        }
    }
}
