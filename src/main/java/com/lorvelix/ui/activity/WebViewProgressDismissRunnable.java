package com.lorvelix.ui.activity;

/**
 * Tries to dismiss the progress dialog.
 */
class WebViewProgressDismissRunnable implements Runnable {

    final BaseWebViewActivity activity;

    WebViewProgressDismissRunnable(BaseWebViewActivity activity) {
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
