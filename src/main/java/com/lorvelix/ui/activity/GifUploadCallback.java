/*
 * Response callback whose two outcomes are moved to the UI thread with runOnUiThread: success into
 * GifUploadSuccessRunnable, and failure, together with its response, into GifUploadErrorRunnable.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResponseCallback;

class GifUploadCallback implements ResponseCallback {

    final GifAddLabelActivity activity;

    GifUploadCallback(GifAddLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResp(Object response) {
        activity.runOnUiThread(new GifUploadSuccessRunnable(this));
    }

    @Override
    public void onError(Object response) {
        System.out.println(response.toString());
        activity.runOnUiThread(new GifUploadErrorRunnable(this, response));
    }
}
