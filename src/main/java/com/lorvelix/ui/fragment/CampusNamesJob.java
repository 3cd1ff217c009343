package com.lorvelix.ui.fragment;

import com.baidu.music.manager.Job;
import com.lorvelix.campus.contacts.ContactsSyncManager;

class CampusNamesJob extends Job {
    String[] names;
    final BuddyFragment fragment;

    CampusNamesJob(BuddyFragment fragment) {
        this.fragment = fragment;
    }

    @Override protected void run() {
        // The array is filled in run() and then read in onPostRun().
        names = ContactsSyncManager.getContactPhones(100);
    }

    @Override protected void onPostRun() {
        // A null result skips the sync entirely.
        if (names != null) {
            fragment.uploadContacts(names);
        }
    }
}
