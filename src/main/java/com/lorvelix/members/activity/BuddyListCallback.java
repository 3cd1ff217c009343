/*
 * Receives the buddy roster. A non-empty list is stored on the activity and posted to the main
 * thread, where BuddyListUpdateTask puts it into the adapter. Errors are ignored.
 */
package com.lorvelix.members.activity;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.ui.tools.ThreadUtils;

import java.util.List;

class BuddyListCallback implements ResponseCallback {

    final BuddyListActivity activity;


    BuddyListCallback(BuddyListActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onResp(Object object) {
        if (null != object) {
            final List roster = (List) object;
            // A null or empty roster leaves the earlier buddies and adapter contents untouched.
            if (null != roster && !roster.isEmpty()) {
                activity.buddies = roster;

                ThreadUtils.postOnMain(new BuddyListUpdateTask(this, roster));
            }
        }
    }

    @Override
    public void onError(Object error) {
    }
}
