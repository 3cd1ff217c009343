package com.lorvelix.group;

import android.text.TextUtils;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.network.http.data.result.AppVersionResult;
import com.lorvelix.ui.activity.QDActivity;

class VersionPromptCallback extends UICallBack {
    final AppUpdateChecker owner;
    final QDActivity activity;

    VersionPromptCallback(AppUpdateChecker owner, QDActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onUICallBack(final Object object) {
        // null passes the cast, and a non-null object of another type throws ClassCastException.
        AppVersionResult result = (AppVersionResult) object;
        handleVersionResult(result);
    }

    /**
     * force_upgrade "0" goes to handleVersionInfo and "1" goes to showForceUpdateDialog. A null
     * result or info, an empty flag, or any other value does nothing.
     */
    public void handleVersionResult(AppVersionResult result) {
        if (result != null && result.appVersionInfo != null
                && !TextUtils.isEmpty(result.appVersionInfo.force_upgrade)) {
            if (result.appVersionInfo.force_upgrade.equals("0")) {
                owner.handleVersionInfo(activity, result.appVersionInfo);
            } else if (result.appVersionInfo.force_upgrade.equals("1")) {
                owner.showForceUpdateDialog(activity, result.appVersionInfo);
            }
        }
    }


}
