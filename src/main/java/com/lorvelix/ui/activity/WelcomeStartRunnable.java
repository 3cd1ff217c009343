package com.lorvelix.ui.activity;

/**
 * Posted by WelcomeActivity after its splash delay: starts the init task and keeps it in loadTask,
 * so that onDestroy can cancel it.
 */
class WelcomeStartRunnable implements Runnable {
    final WelcomeActivity activity;

    WelcomeStartRunnable(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadTask = activity.new InitTask();
        activity.loadTask.execute();
    }
}
