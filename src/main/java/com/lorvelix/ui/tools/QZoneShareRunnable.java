/*
 * Runnable that passes a prepared Bundle to the Tencent API's shareToQzone with a
 * QZoneShareListener; ShareView posts it to the main thread.
 */
package com.lorvelix.ui.tools;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.lorvelix.model.ThirdPartyAuthManager;

class QZoneShareRunnable implements Runnable{
    final ShareView shareView;
    final Context context;
    final Bundle params;

    QZoneShareRunnable(ShareView shareView, Context context, Bundle params) {
        this.shareView = shareView;
        this.context = context;
        this.params = params;
    }

    @Override
    public void run() {
        // Without a Tencent API the share is skipped, and context must be an Activity or the cast
        // throws ClassCastException.
        if (ThirdPartyAuthManager.getInstance().getTencentApi() != null) {
            ThirdPartyAuthManager.getInstance().getTencentApi().shareToQzone((Activity) context, params, new QZoneShareListener(this));
        }
    }
}
