/*
 * Runnable that sends a prepared Bundle to QQ through the shared Tencent API, using an
 * EmptyQQShareListener so any result is ignored.
 */
package com.lorvelix.ui.tools;

import android.app.Activity;
import android.os.Bundle;

import com.lorvelix.model.ThirdPartyAuthManager;

final class ShareToQQRunnable implements Runnable {
    final Activity activity;
    final Bundle params;

    ShareToQQRunnable(Activity activity, Bundle params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void run() {

        // When no Tencent API instance is available, nothing is shared and nothing is reported.
        if (ThirdPartyAuthManager.getInstance().getTencentApi() != null) {
            ThirdPartyAuthManager.getInstance().getTencentApi().shareToQQ(activity, params, new EmptyQQShareListener(this));
        }
    }
}
