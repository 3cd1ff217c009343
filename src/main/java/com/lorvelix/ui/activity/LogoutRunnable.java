/*
 * Completes sign-out on the UI thread. It disconnects the login engine, clears notifications and
 * shows a toast. It then opens the new-guide screen in a fresh task, finishes the settings
 * activity and dispatches the voice handler.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.widget.Toast;

import com.lorvelix.campus.R;
import com.lorvelix.group.LoginEngine;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.members.activity.NewGuideActivity;
import com.lorvelix.utils.NotificationHelper;

class LogoutRunnable implements Runnable {

    final LogoutRespListener listener;

    LogoutRunnable(LogoutRespListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        LoginEngine.getInstance().disconnect();
        NotificationHelper.getInstance().cancelAll();
        Toast.makeText(listener.callBack.activity, R.string.logout_suc, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(listener.callBack.activity, NewGuideActivity.class);
        intent.putExtra("goToGuideFinal", true);
        // NEW_TASK together with CLEAR_TASK removes every existing activity in the task, so back
        // cannot return to the signed-in screens. EXCLUDE_FROM_RECENTS keeps the new task out of
        // the recents list.
        intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        listener.callBack.activity.startActivity(intent);
        listener.callBack.activity.finish();
        HandlerRegistry.getInstance().voiceHandler.dispatch();
    }
}
