/*
 * Weibo authorization listener that logs each outcome, saves the parsed access token on success
 * and then forwards every event to an optional wrapped listener.
 */
package com.lorvelix.ui.tools;

import android.os.Bundle;
import android.util.Log;

import com.lorvelix.auth.TokenStore;
import com.lorvelix.campus.QDApplication;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

final class WeiboAuthForwarder implements WeiboAuthListener {
    final WeiboAuthListener listener;

    WeiboAuthForwarder(WeiboAuthListener listener) {
        this.listener = listener;
    }


    @Override
    public void onWeiboException(WeiboException e) {
        Log.e("weibo", "exception");
        e.printStackTrace();
        // A null listener is allowed; each event is then only logged, and on success the token is
        // still saved.
        if (listener!=null) {
            listener.onWeiboException(e);
        }
    }

    @Override
    public void onComplete(Bundle bundle) {
        Log.i("weibo", "success");
        Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(bundle);
        // The token is saved without a validity check and before the wrapped listener runs, so it
        // is already stored when that listener sees the result.
        TokenStore.saveToken(QDApplication.getInstance(), accessToken);
        if (listener!=null) {
            listener.onComplete(bundle);
        }
    }

    @Override
    public void onCancel() {
        Log.i("weibo", "cancel");
        if (listener!=null) {
            listener.onCancel();
        }
    }
}
