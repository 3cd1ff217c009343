/*
 * Runnable that shares a url Bundle to QQ and reports the result through an optional
 * ShareCallback; ShareUrlCallback reads this runnable's callback field to relay each outcome.
 */
package com.lorvelix.ui.tools;

import android.app.Activity;
import android.os.Bundle;

import com.lorvelix.model.ThirdPartyAuthManager;
import com.lorvelix.utils.LogUtils;

final class ShareUrlToQQRunnable implements Runnable {
    final Activity activity;
    final Bundle params;
    final ThirdPartyShare.ShareCallback callback;

    ShareUrlToQQRunnable(Activity activity, Bundle params, ThirdPartyShare.ShareCallback callback) {
        this.activity = activity;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        LogUtils.log("WTEST", "shareUrl2QQ:UiThreadHandler");
        LogUtils.log("WTEST", "OpenAPIModel.getInstance().getTencent():" + ThirdPartyAuthManager.getInstance().getTencentApi());
        LogUtils.log("WTEST", "act:" + activity);
        // Both a Tencent API and a non-null activity are required; if either is missing no share
        // happens and the callback is never invoked.
        if (ThirdPartyAuthManager.getInstance().getTencentApi() != null && activity != null) {
            LogUtils.log("WTEST", "getTencent shareToQQ");
            ThirdPartyAuthManager.getInstance().getTencentApi().shareToQQ(activity, params, new ShareUrlCallback(this));
        }
    }
}
