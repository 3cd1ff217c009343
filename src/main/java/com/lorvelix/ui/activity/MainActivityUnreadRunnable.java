/*
 * Follow-up of MainActivityUnreadTask. It refreshes the message count and then lets the activity
 * handle its intent.
 */
package com.lorvelix.ui.activity;

class MainActivityUnreadRunnable implements Runnable {

    final MainActivityUnreadTask task;

    MainActivityUnreadRunnable(MainActivityUnreadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.refreshMessageCount();
        task.activity.handleIntent();
    }
}
