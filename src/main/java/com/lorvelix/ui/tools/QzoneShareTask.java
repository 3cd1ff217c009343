/*
 * Runnable posted to the main thread by shareUrlToQzone. Its run method shares the bundle to Qzone
 * through the Tencent API and passes a listener that reports back to callback. It does nothing
 * when no Tencent API is available.
 */
package com.lorvelix.ui.tools;

import android.app.Activity;
import android.os.Bundle;

import com.lorvelix.model.ThirdPartyAuthManager;

final class QzoneShareTask implements Runnable {
    final Activity activity;
    final Bundle params;
    final ThirdPartyShare.ShareCallback callback;

    QzoneShareTask(Activity activity, Bundle params, ThirdPartyShare.ShareCallback callback) {
        this.activity = activity;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (ThirdPartyAuthManager.getInstance().getTencentApi() != null)
            ThirdPartyAuthManager.getInstance().getTencentApi().shareToQzone(activity, params, new QzoneShareListener(this));
    }
}
