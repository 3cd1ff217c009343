/*
 * Handler that closes the guide activity when it receives one specific message code.
 */
package com.lorvelix.members.activity;

import android.os.Handler;
import android.os.Message;

class GuideHandler extends Handler {
    final NewGuideActivity activity;

    GuideHandler(NewGuideActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Only this code finishes the activity, and every message is still passed on to the
            // base Handler.
            case 4193:
                activity.finish();
                break;
        }
        super.handleMessage(msg);
    }
}
