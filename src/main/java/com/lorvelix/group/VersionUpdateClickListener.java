/*
 * Click handler for an update prompt: it logs the user out, opens the version's download URL in
 * whichever app handles ACTION_VIEW, and finishes the activity.
 */
package com.lorvelix.group;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lorvelix.model.UserSession;
import com.lorvelix.network.http.data.result.AppVersionResult;
import com.lorvelix.ui.activity.QDActivity;

class VersionUpdateClickListener implements View.OnClickListener {
    final AppUpdateChecker owner;
    final AppVersionResult.AppVersionInfo info;
    final QDActivity activity;
    VersionUpdateClickListener(AppUpdateChecker checker, AppVersionResult.AppVersionInfo info, QDActivity act) {
        owner = checker;
        this.info = info;
        activity = act;
    }

    @Override
    public void onClick(View v) {
        try {
            UserSession.logout();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(info.download_url));
            activity.startActivity(intent);
            activity.finish();
        } catch (ActivityNotFoundException e) {
            // If no app can open the URL, the logout has already happened, the activity stays
            // open, and only a stack trace is printed.
            e.printStackTrace();
        }
    }
}
