/*
 * Runnable that passes a prepared Bundle to the Tencent API's shareToQQ with a QQShareListener;
 * ShareView posts it to the main thread.
 */
package com.lorvelix.ui.tools;

import android.content.Context;
import android.os.Bundle;

import com.lorvelix.model.ThirdPartyAuthManager;
import com.lorvelix.ui.activity.QDActivity;

class QQShareRunnable implements Runnable{
    final ShareView shareView;
    final Context context;
    final Bundle params;

    QQShareRunnable(ShareView shareView, Context context, Bundle params) {
        this.shareView=shareView;
        this.context=context;
        this.params=params;
    }


    @Override
    public void run() {
        // Without a Tencent API the share is skipped, and context must be a QDActivity or the cast
        // throws ClassCastException.
        if (ThirdPartyAuthManager.getInstance().getTencentApi() != null) {
            ThirdPartyAuthManager.getInstance().getTencentApi().shareToQQ((QDActivity) context, params, new QQShareListener(this));
        }
    }
}
