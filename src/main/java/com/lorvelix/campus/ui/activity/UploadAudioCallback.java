package com.lorvelix.campus.ui.activity;

import com.lorvelix.callback.ResponseCallback;

/**
 * Callback for audio upload. On success, invokes uploadAudio action;
 * on failure, shows error toast.
 */
class UploadAudioCallback implements ResponseCallback {

    final BGMEditActivity activity;
    final String name;
    final String url;

    UploadAudioCallback(BGMEditActivity activity, String name, String url) {
        this.activity = activity;
        this.name = name;
        this.url = url;
    }

    @Override
    public void onResp(Object response) {
        // This runs on whatever thread delivers the response. It is not posted to the UI thread as
        // the error path is.
        activity.uploadAudio(name, url);
    }

    @Override
    public void onError(Object error) {
        // Error handling is posted because it touches dialogs and toasts.
        activity.runOnUiThread(new UploadAudioErrorRunnable(this, error));
    }
}
