/*
 * Runnable that triggers the web activity's back handling, reaching the activity through the
 * JavaMethods bridge object.
 */
package com.lorvelix.ui.activity;

class BackPressedRunnable implements Runnable {
    final BaseWebViewActivity.JavaMethods jsMethods;

    BackPressedRunnable(BaseWebViewActivity.JavaMethods jsMethods) {
        this.jsMethods = jsMethods;
    }

    @Override
    public void run() {
        jsMethods.activity.onBackPressed();
    }
}
