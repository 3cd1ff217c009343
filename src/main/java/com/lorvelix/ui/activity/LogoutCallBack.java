/*
 * Handles the reply to a logout request. A true result is only logged. For any result,
 * LoginEngine.logout is then called with a LogoutRespListener that completes the sign-out.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.group.LoginEngine;
import com.lorvelix.utils.LogUtils;

class LogoutCallBack extends UICallBack {

    final SettingActivity activity;

    LogoutCallBack(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUICallBack(Object result) {
        handleLogoutResult((Boolean) result);
    }

    public void handleLogoutResult(Boolean result) {
        // A null or false result skips the log but still reaches the logout call below.
        if (result != null && result) {
            LogUtils.log("SettingActivity", "logcat success!");
        }

        LoginEngine.getInstance().logout(new LogoutRespListener(this));
    }
}
