/*
 * Handles messages sent to QDActivity and maps each message code to a dialog, to dismissing a
 * dialog or to finishing the activity. Every code is logged first, and codes not listed below are
 * only logged.
 */
package com.lorvelix.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.lorvelix.protocol.model.QdError;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.NotificationHelper;

class QdActivityHandler extends Handler {

    final QDActivity activity;

    QdActivityHandler(QDActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        LogUtils.log(QDActivity.QDTAG, "msg.what:" + msg.what);
        switch (msg.what) {
            // Cancels all notifications first. The kick-out dialog is shown only while the window
            // is active; otherwise the activity just finishes.
            case 256:
                NotificationHelper.getInstance().cancelAll();
                if (activity.getWindow().isActive()) {
                    activity.showKickoutDialog();
                } else {
                    activity.finish();
                }
                break;
            case 4114:
                activity.finish();
                break;
            case 276:
                // Needs both an active window and isShow. msg.obj must then be an Integer, which
                // is passed to showBanDialog with guide true.
                if (activity.getWindow().isActive() && activity.isShow) {
                    activity.showBanDialog((Integer) msg.obj, true);
                } else {
                    activity.finish();
                }
                break;
            case 4133:
                activity.dismissKickoutDialog();
                break;
            case 272:
                // msg.obj may be null. With an active window, a null error shows nothing. With an
                // inactive window, the activity finishes whatever msg.obj holds.
                QdError qdError = (QdError) msg.obj;
                if (activity.getWindow().isActive()) {
                    if (null != qdError)
                        activity.showVersionDialog(qdError);
                } else {
                    activity.finish();
                }
                break;
        }
    }
}
