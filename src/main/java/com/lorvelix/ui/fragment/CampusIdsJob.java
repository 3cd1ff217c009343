/*
 * Fetches contact phones into campusIds through ContactsSyncManager in run, and onPostRun passes
 * them to the fragment's uploadContacts only when the fetch returned non-null.
 */
package com.lorvelix.ui.fragment;

import com.baidu.music.manager.Job;
import com.lorvelix.campus.contacts.ContactsSyncManager;

class CampusIdsJob extends Job{
    final BuddyFragment fragment;
    String[] campusIds;

    CampusIdsJob(BuddyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void run() {
        campusIds = ContactsSyncManager.getContactPhones(100);
    }

    @Override
    protected void onPostRun() {
        if (campusIds != null)
            fragment.uploadContacts(campusIds);
    }
}
