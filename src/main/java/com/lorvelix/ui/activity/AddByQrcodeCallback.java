package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.ui.tools.ThreadUtils;

/**
 * Moves both outcomes onto the main thread before touching the activity.
 */
class AddByQrcodeCallback implements ResponseCallback {
    final AddByQrcode4AlbumActivity owner;

    AddByQrcodeCallback(AddByQrcode4AlbumActivity b) {
        this.owner = b;
    }

    @Override
    public void onResp(Object object) {
        ThreadUtils.postOnMain(new GroupJoinRunnable(this, object));
    }

    @Override
    public void onError(final Object object) {
        owner.runOnUiThread(new ErrorAlertRunnable(this, object));
    }
}
