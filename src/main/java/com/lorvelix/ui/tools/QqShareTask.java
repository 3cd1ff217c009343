/*
 * Runnable that ThirdPartyShare posts to the main thread to share its stored activity and
 * parameter bundle to QQ. When ThirdPartyAuthManager has no Tencent API, run does nothing.
 */
package com.lorvelix.ui.tools;

import android.app.Activity;
import android.os.Bundle;

import com.lorvelix.model.ThirdPartyAuthManager;

final class QqShareTask implements Runnable {

    final Activity activity;
    final Bundle params;

    QqShareTask(Activity activity, Bundle params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void run() {
        if (ThirdPartyAuthManager.getInstance().getTencentApi() != null)
            ThirdPartyAuthManager.getInstance().getTencentApi().shareToQQ(activity, params, new QqShareListener(this));
    }
}
