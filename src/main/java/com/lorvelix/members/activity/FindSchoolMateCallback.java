/*
 * Finishes a contact sync, skipping an activity that is finishing. On success it cancels the
 * countdown and loads phone contacts. On error it loads them without cancelling.
 */
package com.lorvelix.members.activity;

import com.lorvelix.callback.ResponseCallback;

class FindSchoolMateCallback implements ResponseCallback {

    final FindSchoolMateTask owner;


    FindSchoolMateCallback(FindSchoolMateTask task) {
        this.owner = task;
    }


    @Override
    public void onResp(Object obj) {
        if (!owner.activity.isFinishing()) {
            owner.activity.countDownTimer.cancel();
            owner.activity.loadPhoneContacts();
        }
    }

    @Override
    public void onError(Object error) {
        if (!owner.activity.isFinishing()) {
            // The countdown keeps running here, so its onFinish may still fire.
            owner.activity.loadPhoneContacts();
        }
    }
}
