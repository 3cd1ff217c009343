/*
 * QQ share listener that logs each outcome and relays error, completion or cancel to the owning
 * runnable's ShareCallback; when that callback is null only the log line is written.
 */
package com.lorvelix.ui.tools;

import com.lorvelix.utils.LogUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class ShareUrlCallback implements IUiListener {
    final ShareUrlToQQRunnable owner;

    ShareUrlCallback(ShareUrlToQQRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onError(UiError e) {
        LogUtils.log("WTEST", "onError");
        if (owner.callback != null) {
            owner.callback.onError();
        }
    }

    @Override
    public void onComplete(Object o) {
        // The result object from QQ is not passed on, since the callback's onComplete takes no
        // arguments.
        LogUtils.log("WTEST", "onComplete");
        if (owner.callback != null) {
            owner.callback.onComplete();
        }
    }

    @Override
    public void onCancel() {
        LogUtils.log("WTEST", "onCancel");
        if (owner.callback != null) {
            owner.callback.onCancel();
        }
    }
}
