/*
 * Closes the progress dialog on the UI thread after a failed avatar upload and resets nothing
 * else.
 */
package com.lorvelix.members.activity;

class ProfileUpdateFailRunnable implements Runnable {
    final ProfileUpdateCallback parent;

    ProfileUpdateFailRunnable(ProfileUpdateCallback callback) {
        this.parent = callback;
    }

    @Override
    public void run() {
        parent.activity.dismissProgressDialog();
    }
}
