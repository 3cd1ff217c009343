/*
 * Handles the server's reply to a password change. onUICallBack casts the result to UserResult and
 * hands it to handlePwdResult. On success it saves the returned password, swaps the session user
 * and closes the activity; on failure it only shows a toast.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.campus.R;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.db.dao.UserDAO;
import com.lorvelix.model.UserSession;
import com.lorvelix.network.http.data.result.UserResult;
import com.lorvelix.utils.LogUtils;

class AlterPwdCallBack extends UICallBack {

    final SettingAlterPwdActivity activity;

    AlterPwdCallBack(SettingAlterPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUICallBack(Object result) {
        handlePwdResult((UserResult) result);
    }

    public void handlePwdResult(UserResult result) {
        if (result != null && result.user != null) {
            activity.showToast(R.string.settting_pwd_validate_sucess);
            // The password row is keyed by the jid of the current session user, so this must run
            // before setCurrentUser replaces that user with result.user.
            UserDAO.updateUserPwd(UserSession.getCurrentUser().jid, result.user.pwd);
            UserSession.setCurrentUser(result.user);
            LogUtils.log(SettingAlterPwdActivity.TAG, "update user pwd >>> " + UserSession.getCurrentUser().toString());
            activity.finish();
        } else {
            activity.showToast(R.string.settting_pwd_validate_failed);
        }
        // Runs after either branch, so the progress dialog closes on success and on failure.
        activity.dismissProgressDialog();
    }

}
