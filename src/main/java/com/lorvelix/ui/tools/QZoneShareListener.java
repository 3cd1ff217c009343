/*
 * Tencent share callback that keeps a reference to the QZoneShareRunnable that created it and
 * ignores completion, error and cancellation.
 */
package com.lorvelix.ui.tools;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QZoneShareListener implements IUiListener {
    final QZoneShareRunnable task;

    QZoneShareListener(QZoneShareRunnable task) {
        this.task = task;
    }

    @Override
    public void onComplete(Object o) {

    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }
}
