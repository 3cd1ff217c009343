/*
 * Pool job that starts a contact sync with a FindSchoolMateCallback and, when a Retrofit call
 * comes back, registers it with the activity.
 */
package com.lorvelix.members.activity;

import com.lorvelix.campus.contacts.ContactsSyncManager;
import com.lorvelix.concurrent.ThreadPoolJob;

import retrofit2.Call;

class FindSchoolMateTask extends ThreadPoolJob {

    final FindSchoolMateActivity activity;


    FindSchoolMateTask(FindSchoolMateActivity activity) {
        this.activity = activity;
    }


    @Override
    protected void run() {
        Call<okhttp3.ResponseBody> call = ContactsSyncManager.getInstance().syncContacts(new FindSchoolMateCallback(this));
        // addCall only ever receives a non-null call.
        if (call != null) {
            activity.addCall(call);
        }
    }
}
