/*
 * Receives the outcome of a ShareManager layout request for AddBuddyActivity and moves the
 * follow-up onto the main thread through ThreadUtils.postOnMain: success carries the returned code
 * into a ShareRunnable, and failure posts BuddyAddProgressDismissRunnable instead.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.group.ShareManager;
import com.lorvelix.ui.tools.ThreadUtils;

class BuddyAddCallback implements ShareManager.LayoutCallback {

    final AddBuddyActivity activity;
    final int requestCode;

    BuddyAddCallback(AddBuddyActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onResult(boolean isSuccess, String code) {
        if (isSuccess) {
            ThreadUtils.postOnMain(new ShareRunnable(this, code));
        } else {
            ThreadUtils.postOnMain(new BuddyAddProgressDismissRunnable(this));
        }
    }
}
