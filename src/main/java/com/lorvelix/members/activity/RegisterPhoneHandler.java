/*
 * A Handler for the phone registration activity that finishes the activity when it receives a
 * message whose what is 4193.
 */
package com.lorvelix.members.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 主线程handler注册
 */
class RegisterPhoneHandler extends Handler {
    final RegisterPhoneActivity activity;

    RegisterPhoneHandler(RegisterPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other what value does nothing here and is passed on to the base Handler.
        switch (msg.what) {
            case 4193:
                activity.finish();
                break;
        }
        super.handleMessage(msg);
    }
}
