/*
 * Handles the app version reply for AppUpdateChecker, and shows its update dialog when the
 * server's version name differs from the installed one.
 */
package com.lorvelix.group;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.network.http.data.result.AppVersionResult;
import com.lorvelix.ui.activity.QDActivity;

class VersionCheckCallback extends UICallBack {
    final AppUpdateChecker versionManager;

    final QDActivity activity;

    VersionCheckCallback(AppUpdateChecker versionManager, QDActivity activity) {
        this.versionManager = versionManager;
        this.activity = activity;
    }

    @Override
    public void onUICallBack(Object result) {
        this.handleVersionResult((AppVersionResult) result);
    }

    public void handleVersionResult(AppVersionResult result) {
        if (result == null || result.appVersionInfo == null)
            return;
        // Only a reply with force_upgrade exactly "0" is handled; empty, null or any other value
        // does nothing, and the try block is the body of this if.
        if (!TextUtils.isEmpty(result.appVersionInfo.force_upgrade)
                && result.appVersionInfo.force_upgrade.equals("0"))
            try {
                if (!TextUtils.isEmpty(result.appVersionInfo.app_version)) {
                    // Reads the installed versionName of this app's own package and stores it on
                    // the checker before comparing.
                    versionManager.currentVersionName = QDApplication
                            .getContext()
                            .getPackageManager()
                            .getPackageInfo(
                                    QDApplication.getContext()
                                            .getPackageName(), 0).versionName;

                    // This is plain string inequality, not an ordering: an installed "2.3.1"
                    // against a server "2.3.0" also shows the dialog.
                    if (!versionManager.currentVersionName
                            .equals(result.appVersionInfo.app_version)) {
                        versionManager
                                .showUpdateDialog(activity, result.appVersionInfo);
                    }
                }
            } catch (PackageManager.NameNotFoundException ex) {
                ex.printStackTrace();
            }
    }
}
