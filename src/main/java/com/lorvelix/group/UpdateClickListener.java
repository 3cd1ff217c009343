/*
 * Click handler for the update dialog: it asks the system to view the version's download url and
 * then closes the dialog. The dismiss step runs whether or not an app could open the link.
 */
package com.lorvelix.group;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lorvelix.network.http.data.result.AppVersionResult;
import com.lorvelix.ui.activity.QDActivity;

class UpdateClickListener implements View.OnClickListener {

    final AppUpdateChecker dialog;
    final AppVersionResult.AppVersionInfo info;
    final QDActivity activity;

    UpdateClickListener(AppUpdateChecker dialog, AppVersionResult.AppVersionInfo info, QDActivity activity) {
        this.dialog = dialog;
        this.info = info;
        this.activity = activity;
    }

    public void onClick(View view) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(this.info.download_url));
            this.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

        try {
            // Dismissal is skipped while the activity is finishing, and any exception thrown while
            // dismissing is ignored.
            if(!this.activity.isFinishing() && this.dialog.updateDialog.isShowing()) {
                this.dialog.updateDialog.dismiss();
            }
        } catch (Exception e) {
            ;
        }

    }
}
