/*
 * Checks the server's app version and decides whether to offer an update dialog. checkAppVersion
 * and checkAppVersionAndPrompt send the same request with different callbacks; handleVersionInfo
 * compares the installed versionName with the server's and with two NetworkConfig values,
 * tips_current_version_name and tips_times, which together count prompts per installed version.
 * showUpdateDialog keeps its dialog in updateDialog, while showForceUpdateDialog keeps none.
 */
package com.lorvelix.group;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.common.prefs.NetworkConfig;
import com.lorvelix.network.http.data.AppVersionRequest;
import com.lorvelix.network.http.data.result.AppVersionResult;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.LogUtils;

public class AppUpdateChecker {
    private static final String LOG_TAG = AppUpdateChecker.class.getSimpleName();
    /**
     * volatile plus the second null check under the lock lets racing threads create only one
     * instance.
     */
    private static volatile AppUpdateChecker instance;

    public String currentVersionName;
    Dialog updateDialog;

    public static AppUpdateChecker getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (AppUpdateChecker.class) {
            if (instance == null) {
                instance = new AppUpdateChecker();
            }
        }
        return instance;
    }

    /**
     * Registers the returned call on the activity through addCall, with a VersionCheckCallback.
     */
    public void checkAppVersion(QDActivity activity) {
        AppVersionRequest app = new AppVersionRequest();
        activity.addCall(app.requestAppVersion(new VersionCheckCallback(this, activity)));
    }

    public void checkAppVersionAndPrompt(QDActivity activity) {
        AppVersionRequest app = new AppVersionRequest();
        activity.addCall(app.requestAppVersion(new VersionPromptCallback(this, activity)));
    }

    final void handleVersionInfo(QDActivity activity, AppVersionResult.AppVersionInfo appVersionInfo) {
        // Defaults to "", so on a first run a non-empty installed name does not match and takes
        // the reset branch.
        String versionNameInfo = NetworkConfig.getInstance().getString("tips_current_version_name", "");
        try {
            PackageInfo packageInfo = QDApplication.getContext().getPackageManager().getPackageInfo(
                    QDApplication.getContext().getPackageName(), 0);
            currentVersionName = packageInfo.versionName;
            // A missing version info shows nothing. A blank server version skips the up-to-date
            // check and goes straight to the counter logic.
            if (appVersionInfo == null) {
                return;
            }
            if(!TextUtils.isEmpty(appVersionInfo.app_version)) {
                LogUtils.log(LOG_TAG, "appVersionInfo.app_version >>> " + appVersionInfo.app_version);
                LogUtils.log(LOG_TAG, "mVersionName >>> " + currentVersionName);
                if(appVersionInfo.app_version.equals(currentVersionName)){
                    NetworkConfig.getInstance().setString("tips_current_version_name",currentVersionName);
                    return;
                }
            }
            // Example: a newly seen version sets tips_times to 1 and shows; the next check finds
            // 1, writes 2 and shows again; a third finds 2 and shows nothing until the version
            // name changes. A server version equal to the installed one stores the name and
            // returns without touching tips_times.
            if (currentVersionName.equals(versionNameInfo)) {
                String timesInfo = NetworkConfig.getInstance().getString("tips_times");
                if (!TextUtils.isEmpty(timesInfo)) {
                    // Only NameNotFoundException is caught, so a non-numeric stored count makes
                    // parseInt throw out of this method.
                    int times = Integer.parseInt(timesInfo);
                    if (times == 0 || times == 1) {
                        NetworkConfig.getInstance().setString("tips_times", String.valueOf(times + 1));
                        showUpdateDialog(activity, appVersionInfo);
                    }
                } else {
                    NetworkConfig.getInstance().setString("tips_times", "1");
                    showUpdateDialog(activity, appVersionInfo);
                }
            } else {
                NetworkConfig.getInstance().setString("tips_times", "1");
                NetworkConfig.getInstance().setString("tips_current_version_name", currentVersionName);
                showUpdateDialog(activity, appVersionInfo);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    final void showForceUpdateDialog(QDActivity activity, AppVersionResult.AppVersionInfo appVersionInfo) {
        // Passes true where showUpdateDialog passes false, with a VersionUpdateClickListener; the
        // dialog stays local.
        Dialog dialog = DialogUtils.generateDialogForUpdate(activity, "发现新版本", appVersionInfo.description, true, new VersionUpdateClickListener(this, appVersionInfo, activity));
        try {
            // The guard skips a finishing activity or an already showing dialog; any exception
            // from show() is swallowed.
            if (!activity.isFinishing() && dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {

        }
    }

    final void showUpdateDialog(QDActivity activity, AppVersionResult.AppVersionInfo appVersionInfo) {
        if (updateDialog != null) {
            updateDialog = null;
        }
        // Each call builds a new dialog and overwrites the stored one without dismissing the
        // earlier dialog.
        updateDialog = DialogUtils.generateDialogForUpdate(activity, "发现新版本", appVersionInfo.description, false, new UpdateClickListener(this, appVersionInfo, activity));
        try {
            if (!activity.isFinishing() && updateDialog != null && !updateDialog.isShowing()) {
                updateDialog.show();
            }
        } catch (Exception e) {

        }
    }
}
