/*
 * Shows the publishing progress dialog on the edit activity; it is posted to the UI thread just
 * before the send begins.
 */
package com.lorvelix.ui.activity;

class UGCPublishProgressRunnable implements Runnable {
    final UGCPublishCallback owner;

    UGCPublishProgressRunnable(UGCPublishCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.activity.showProgressDialog("发布中...");
    }
}
