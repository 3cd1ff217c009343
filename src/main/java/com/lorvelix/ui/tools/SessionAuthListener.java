/*
 * Weibo authorization listener that stores a valid access token and then passes results on to a
 * wrapped listener. Exceptions are printed and forwarded; cancel is dropped and not forwarded.
 */
package com.lorvelix.ui.tools;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.lorvelix.auth.TokenStore;
import com.lorvelix.campus.QDApplication;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

final class SessionAuthListener implements WeiboAuthListener {
    final Activity activity;
    final WeiboAuthListener listener;

    SessionAuthListener(Activity activity, WeiboAuthListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onWeiboException(WeiboException e) {
        e.printStackTrace();
        listener.onWeiboException(e);
    }

    @Override
    public void onComplete(Bundle value) {
        Log.i("ddddddd", "success");
        Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(value);
        // Only a token whose session is valid is saved to TokenStore; the wrapped listener
        // receives the raw bundle either way.
        if (accessToken.isSessionValid()) {
            TokenStore.saveToken(QDApplication.getInstance(), accessToken);
        }
        listener.onComplete(value);
    }

    @Override
    public void onCancel() {
    }
}
