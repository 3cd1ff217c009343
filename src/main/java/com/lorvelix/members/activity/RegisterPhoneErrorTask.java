/*
 * UI-thread failure step for phone registration. It closes the progress dialog, shows the error
 * message and logs it at debug level with a check_error prefix.
 */
package com.lorvelix.members.activity;

import com.lorvelix.utils.LogUtils;

class RegisterPhoneErrorTask implements Runnable {

    final RegisterPhoneCallback owner;
    final String message;


    RegisterPhoneErrorTask(RegisterPhoneCallback callback, String msg) {
        this.owner = callback;
        this.message = msg;
    }


    @Override
    public void run() {
        owner.activity.dismissProgressDialog();
        owner.activity.showError(message);
        LogUtils.debug(owner.activity.TAG, "check_error:" + message);
    }
}
