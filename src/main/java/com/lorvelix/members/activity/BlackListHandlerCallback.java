/*
 * Handler callback that gives the activity's filtered visitor list to the blacklist adapter on
 * message 0 and ignores other message codes.
 */
package com.lorvelix.members.activity;

import android.os.Handler;
import android.os.Message;

class BlackListHandlerCallback implements Handler.Callback {

    final SettingBlackListActivity activity;


    BlackListHandlerCallback(SettingBlackListActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.blackListAdapter.setVisitors(activity.allVisitors);
                break;
        }
        // Returning false lets the Handler's own handleMessage run too.
        return false;
    }
}
