/*
 * Runs on the UI thread after a failed upload: closes the progress dialog and shows the failure
 * response as a toast; the response must be a String or the cast throws.
 */
package com.lorvelix.ui.activity;

class GifUploadErrorRunnable implements Runnable {

    final GifUploadCallback callback;
    final Object message;

    GifUploadErrorRunnable(GifUploadCallback callback, Object response) {
        this.callback = callback;
        this.message = response;
    }

    public void run() {
        callback.activity.dismissProgressDialog();
        callback.activity.showToast((String) message);
    }

}
