/*
 * Handler bound to QDWebViewActivity. Its handleMessage is empty, so any message sent to it is
 * dropped.
 */
package com.lorvelix.ui.activity;

import android.os.Handler;
import android.os.Message;

class QdWebViewHandler extends Handler {

    final QDWebViewActivity activity;

    QdWebViewHandler(QDWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
