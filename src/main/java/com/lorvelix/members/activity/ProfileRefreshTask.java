/*
 * A Runnable that, when run, calls animatePanel(true) on the activity's profileCard.
 */
package com.lorvelix.members.activity;

class ProfileRefreshTask implements Runnable {
    final ProfileActivity activity;

    ProfileRefreshTask(ProfileActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        activity.profileCard.animatePanel(true);
    }
}
