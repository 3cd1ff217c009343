/*
 * Relays a QR-code join response to the owning activity. A response is posted to the main thread
 * as GroupJoinRunnable, and an error runs ErrorAlertRunnable on the activity's UI thread.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.ui.tools.ThreadUtils;

class AddByQrcodeCallback implements ResponseCallback {
    final AddByQrcode4AlbumActivity owner;

    AddByQrcodeCallback(AddByQrcode4AlbumActivity owner) {
        this.owner = owner;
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
