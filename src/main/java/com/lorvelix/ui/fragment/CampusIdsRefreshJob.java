/*
 * Same fetch-then-upload job as CampusIdsJob: run stores contact phones in campusIds, and
 * onPostRun calls the base Job's onPostRun first, then uploads them through the fragment if
 * non-null.
 */
package com.lorvelix.ui.fragment;

import com.baidu.music.manager.Job;
import com.lorvelix.campus.contacts.ContactsSyncManager;

class CampusIdsRefreshJob extends Job{
    String[] campusIds;
    final BuddyFragment fragment;

    CampusIdsRefreshJob(BuddyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void run() {
        campusIds = ContactsSyncManager.getContactPhones(100);
    }

    @Override
    protected void onPostRun() {
        super.onPostRun();
        if (campusIds != null)
            fragment.uploadContacts(campusIds);
    }
}
