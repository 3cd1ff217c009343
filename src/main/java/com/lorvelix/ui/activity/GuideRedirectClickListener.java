/*
 * Dialog button handler. It dispatches the registry's join handler, opens the new-guide screen and
 * finishes the activity that showed the dialog.
 */
package com.lorvelix.ui.activity;

import android.content.DialogInterface;

import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.members.activity.NewGuideActivity;

class GuideRedirectClickListener implements DialogInterface.OnClickListener {

    final QDActivity activity;

    GuideRedirectClickListener(QDActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HandlerRegistry.getInstance().joinHandler.dispatch();
        NewGuideActivity.start(activity);
        // Finishing after the start call leaves the guide screen in place of this activity.
        activity.finish();
    }
}
