/*
 * Handles the first registration request. A failure logs the text and posts a tip message. A
 * success is posted to the UI thread, which saves the returned login, refreshes the invoice
 * handler and the current user, starts auto login and replaces this screen with the avatar step.
 */
package com.lorvelix.members.activity;

import android.content.Intent;

import com.lorvelix.campus.R;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.group.BuddyManager;
import com.lorvelix.model.UserSession;
import com.lorvelix.network.http.data.result.RegStep1ResultData;
import com.lorvelix.utils.LogUtils;

class RegStep1Callback implements NetCallback {
    final RegisterInfoActivity activity;

    RegStep1Callback(RegisterInfoActivity registerInfoActivity) {
        this.activity = registerInfoActivity;
    }

    @Override
    public void onFailed(Object obj) {
        // The failure payload is cast to String, so the caller must pass the error text.
        handleRegFailure((String) obj);
    }

    @Override
    public void onSuccess(final Object obj) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleRegSuccess((RegStep1ResultData) obj);
            }
        });
    }

    public void handleRegFailure(String str) {
        LogUtils.debug(activity.TAG, "reg_step1_fail:" + str);
        activity.runOnUiThread(new RegStep1FailRunnable(this, str));
    }

    /**
     * Like the failure path, this runs on the UI thread, where onSuccess posts it.
     */
    public void handleRegSuccess(RegStep1ResultData regStep1ResultData) {
        activity.dismissProgressDialog();
        String jid = regStep1ResultData.login.jid;
        String pwd = regStep1ResultData.login.pwd;
        // The result and its login must be non-null here, since jid and pwd are read without
        // checks.
        activity.saveUser(jid, pwd);
        HandlerRegistry.getInstance().invoiceHandler.refresh();
        BuddyManager.getInstance().fetchUserInfoRemote(UserSession.getCurrentUser().jid, null);
        activity.autoLogin();
        Intent intent = new Intent(activity, RegisterAvaterActivity.class);
        activity.startActivity(intent);
        // Finishing after startActivity keeps back navigation from returning here, and the
        // transition override comes after both calls.
        activity.finish();
        activity.overridePendingTransition(R.anim.start_right_entry, R.anim.start_left_out);
    }
}
