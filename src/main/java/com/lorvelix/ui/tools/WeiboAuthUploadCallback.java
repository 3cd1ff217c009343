package com.lorvelix.ui.tools;

import android.content.Context;
import android.os.Bundle;

import com.lorvelix.auth.TokenStore;
import com.lorvelix.campus.QDApplication;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * Holds what is needed to post a status once Weibo authorization finishes.
 */
final class WeiboAuthUploadCallback implements WeiboAuthListener {

    final Context context;
    final RequestListener listener;
    final String statusText;
    final String imagePath;

    WeiboAuthUploadCallback(Context context, RequestListener listener, String statusText, String imagePath) {
        this.context = context;
        this.listener = listener;
        this.statusText = statusText;
        this.imagePath = imagePath;
    }

    @Override
    public void onWeiboException(WeiboException exception) {
        if (listener != null) {
            listener.onWeiboException(exception);
        }
    }

    @Override
    public void onComplete(Bundle bundle) {
        // Reads the token back from TokenStore rather than from the bundle, so it depends on the
        // token being saved before this runs.
        Oauth2AccessToken accessToken = TokenStore.getAccessToken(QDApplication.getInstance());
        ThirdPartyShare.uploadWeiboStatus(context, statusText, imagePath, accessToken, listener);
    }

    @Override
    public void onCancel() {
        // Cancellation reaches the listener as a WeiboException with the message "cancel", so
        // callers see it as an error.
        if (listener != null) {
            listener.onWeiboException(new WeiboException("cancel"));
        }
    }
}
