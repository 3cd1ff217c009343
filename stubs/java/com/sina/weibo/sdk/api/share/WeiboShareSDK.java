/*
 * Stand-in for the Weibo SDK's WeiboShareSDK. There is no Weibo client here: the API it creates
 * keeps each share request it is handed in `requests` (what would go to the client) and answers
 * that it was sent once the app is registered.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.ArrayList;
import java.util.List;

public final class WeiboShareSDK {
    public static final List<SendMultiMessageToWeiboRequest> requests = new ArrayList<>();

    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey) {
        return new IWeiboShareAPI() {
            private boolean registered;

            @Override
            public boolean registerApp() {
                registered = appKey != null && !appKey.isEmpty();
                return registered;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo,
                    String token, WeiboAuthListener listener) {
                if (!registered || request == null || request.multiMessage == null) {
                    return false;
                }
                requests.add(request);
                return true;
            }
        };
    }
}
