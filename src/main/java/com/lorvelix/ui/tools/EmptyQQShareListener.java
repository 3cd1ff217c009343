/*
 * QQ share listener whose error, completion and cancel handlers all do nothing, so a share started
 * by ShareToQQRunnable reports no outcome.
 */
package com.lorvelix.ui.tools;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class EmptyQQShareListener implements IUiListener {
    final ShareToQQRunnable owner;

    EmptyQQShareListener(ShareToQQRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onError(UiError e) {
    }

    @Override
    public void onComplete(Object o) {
    }

    @Override
    public void onCancel() {
    }
};
