/*
 * Deactivates profile views in response to handler messages. Codes 259 and 4149 deactivate the
 * header view, and 4182 deactivates the scroll view; any other code is ignored.
 */
package com.lorvelix.members.activity;

import android.os.Handler;
import android.os.Message;

class ProfileHandler extends Handler {
    final ProfileActivity activity;

    ProfileHandler(ProfileActivity act) {
        activity = act;
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 259:
            case 4149:
                // The header is deactivated only while headerShown is true, which
                // ProfileStretchListener sets whenever the pull gap is positive.
                if(activity.headerView!=null&&activity.headerShown){
                    activity.headerView.setActive(false);
                }
                break;
            case 4182:
                if (activity.scrollView != null) {
                    activity.scrollView.setActive(false);
                }
                break;
        }
    }
}
