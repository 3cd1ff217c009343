/*
 * Weibo auth listener that, on completion, parses an access token from the returned Bundle and
 * saves it through TokenStore so later shareToWeibo calls can reuse it. It then shows a short
 * toast; cancel and errors are ignored.
 */
package com.lorvelix.ui.tools;

import android.os.Bundle;
import android.widget.Toast;

import com.lorvelix.auth.TokenStore;
import com.lorvelix.campus.QDApplication;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class WeiboAuthCallback implements WeiboAuthListener{
    final ShareView shareView;

    WeiboAuthCallback(ShareView shareView) {
        this.shareView = shareView;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onWeiboException(WeiboException e) {
    }

    @Override
    public void onComplete(Bundle values) {
        // 从 Bundle 中解析 Token
        Oauth2AccessToken mAccessToken;
        mAccessToken = Oauth2AccessToken.parseAccessToken(values);
        // The application context is used, so saving does not depend on the ShareView's activity.
        TokenStore.saveToken(QDApplication.getContext(), mAccessToken);
        Toast.makeText(QDApplication.getContext(), "onAuthorizeComplete token = " + mAccessToken.getToken(), Toast.LENGTH_SHORT).show();
    }
}
