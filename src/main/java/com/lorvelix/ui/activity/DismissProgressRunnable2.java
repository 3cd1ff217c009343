package com.lorvelix.ui.activity;

/**
 * Tries to dismiss the progress dialog.
 */
class DismissProgressRunnable2 implements Runnable {

    final BaseWebViewActivity activity;

    DismissProgressRunnable2(BaseWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Skipped once the activity has been destroyed, so a late post never touches its dialog.
        if (!activity.isDestory) {
            activity.dismissProgressDialog();
        }
    }
}
