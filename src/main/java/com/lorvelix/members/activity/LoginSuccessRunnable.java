package com.lorvelix.members.activity;

import android.content.Intent;

import com.lorvelix.campus.R;
import com.lorvelix.campus.contacts.ContactsSyncManager;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.db.bean.User;
import com.lorvelix.group.BuddyManager;
import com.lorvelix.model.UserSession;
import com.lorvelix.network.http.data.result.RegStep1ResultData;
import com.lorvelix.ui.activity.MainActivity;
import com.lorvelix.ui.tools.SoftInputUtils;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;

class LoginSuccessRunnable implements Runnable {
    final RegStep1ResultData data;
    final LoginRequestCallback callback;

    LoginSuccessRunnable(LoginRequestCallback callback, RegStep1ResultData data) {
        this.callback = callback;
        this.data = data;
    }

    /**
     * data and data.login must be non-null. If either is null, this throws NullPointerException.
     */
    public void run() {
        callback.activity.dismissProgressDialog();
        // Re-enables the button so it is not left disabled from the request.
        callback.activity.loginButton.setEnabled(true);
        User user = new User();
        user.jid = data.login.jid;
        user.mobile = data.login.mobile;
        user.pwd = data.login.pwd;
        // The device id comes from this device, not from the server response.
        user.deviceId = SystemUtils.getUuid();
        // This must come before the logging and the info fetch below, which read the user back
        // from UserSession.
        UserSession.setCurrentUser(user);
        ContactsSyncManager.getInstance().saveUser(user);
        LogUtils.log(callback.activity.TAG, "user >>> " + user.toString());
        LogUtils.log(callback.activity.TAG, "cur user >>> " + UserSession.getCurrentUser().toString());
        HandlerRegistry.getInstance().invoiceHandler.onLogin();
        BuddyManager.getInstance().fetchUserInfoRemote(UserSession.getCurrentUser().jid, null);
        // Auto-login is enabled only after the session user has been stored and saved.
        callback.activity.enableAutoLogin();
        // Hides the keyboard before leaving so it does not stay over the next screen.
        SoftInputUtils.hideKeyboard(callback.activity, callback.activity.keyEdit);
        Intent intent = new Intent(callback.activity, MainActivity.class);
        callback.activity.startActivity(intent);
        callback.activity.finish();
        callback.activity.overridePendingTransition(R.anim.start_right_entry, R.anim.start_left_out);
    }
}
