/*
 * Routes messages posted to the main screen, by their what code, to MainActivity actions. These
 * actions are badge and count refreshes, finishing, fetching user info, refreshing the story view,
 * opening the camera, switching tabs and storing a new-effect time. Cases that return early skip
 * super.handleMessage; every other path, including unknown codes, ends there.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lorvelix.common.prefs.NetworkConfig;
import com.lorvelix.db.bean.Snapshot;
import com.lorvelix.model.UserSession;

class MainActivityMessageHandler extends Handler {

    final MainActivity activity;

    MainActivityMessageHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 260:
            case 262:
                activity.showMessageBadge();
                break;
            case 265:
                activity.finish();
                break;
            case 278:
                // User info is fetched only when a current user exists with a non-empty jid.
                if (UserSession.getCurrentUser() == null || TextUtils.isEmpty(UserSession.getCurrentUser().jid)) {
                    return;
                }
                activity.fetchUserInfo();
                break;
            case 4162:
                Snapshot snapshot = (Snapshot) msg.obj;
                // A snapshot flagged not_show_share ends handling here. Otherwise the story view
                // refreshes only when send_step is 6.
                if (snapshot.not_show_share) {
                    return;
                }
                if (snapshot.send_step == 6) {
                    activity.refreshStoryView();
                }
                break;
            case 4166:
                if (msg.obj != null) {
                    UGCCameraActivity.launch(activity, (Intent) msg.obj);
                }
                break;
            case 4167:
                if (msg.obj != null) {
                    Integer tab = (Integer) msg.obj;
                    // Only tab indexes 0 to 4 are accepted; for example, 5 or -1 is dropped.
                    if (tab >= 0 && tab <= 4) {
                        activity.toTab(tab);
                    }
                }
                break;
            case 4181:
                Long timestamp = (Long) msg.obj;
                // The stored time is replaced only when more than 129600000 ms have passed since
                // it. For example, a message 10 hours after the last store leaves the stored time
                // unchanged.
                long lastNotifyTime = NetworkConfig.getInstance().getLong("time_show_new_effect", 0L);
                // 36 hours
                if (timestamp - lastNotifyTime > 129600000) {
                    NetworkConfig.getInstance().setObject("time_show_new_effect", timestamp);
                    break;
                }
                break;
            case 4185:
                // Unlike code 4167, the value goes to toTab without a null or range check.
                activity.toTab((Integer) msg.obj);
                break;
            case 4134:
                activity.refreshMessageCount();
                break;
        }
        super.handleMessage(msg);
    }
}
