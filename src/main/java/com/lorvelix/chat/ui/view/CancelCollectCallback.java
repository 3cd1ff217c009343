/*
 * Receives the result of the delete request that GifCollectClickListener starts for a favorite
 * gif. Success and error each become a runnable posted through ThreadUtils.postOnMain. The
 * runnable gets this object so it can reach the listener and the clicked view.
 */
package com.lorvelix.chat.ui.view;

import android.view.View;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.ui.tools.ThreadUtils;

class CancelCollectCallback implements ResponseCallback {

    final GifCollectClickListener parent;
    final View view;

    CancelCollectCallback(GifCollectClickListener parent, View view) {
        this.parent = parent;
        this.view = view;
    }

    @Override
    public void onResp(Object response) {
        ThreadUtils.postOnMain(new CancelCollectSuccessRunnable(this));
    }


    @Override
    public void onError(Object errorMsg) {
        ThreadUtils.postOnMain(new CancelCollectFailRunnable(this));
    }

}
