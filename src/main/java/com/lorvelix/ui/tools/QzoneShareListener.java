/*
 * Relays each Tencent Qzone share outcome (complete, error or cancel) to the matching method of
 * its task's ShareCallback, discarding the result object and the error detail. With no callback,
 * every outcome is ignored.
 */
package com.lorvelix.ui.tools;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QzoneShareListener implements IUiListener {

    final QzoneShareTask task;

    QzoneShareListener(QzoneShareTask task) {
        this.task = task;
    }

    @Override
    public void onComplete(Object o) {
        if (task.callback != null)
            task.callback.onComplete();
    }

    @Override
    public void onError(UiError uiError) {
        if (task.callback != null)
            task.callback.onError();
    }

    @Override
    public void onCancel() {
        if (task.callback != null)
            task.callback.onCancel();
    }
}
