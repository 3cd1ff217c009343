/*
 * Receives the result of the add-to-favorites request that GifCollectClickListener starts. It
 * posts CollectSuccessRunnable or CollectFailRunnable through ThreadUtils.postOnMain and hands
 * itself to the runnable.
 */
package com.lorvelix.chat.ui.view;

import android.view.View;
import android.widget.ImageView;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.ui.tools.ThreadUtils;

class CollectCallback implements ResponseCallback {

    final GifCollectClickListener parent;
    final View view;
    /**
     * The listener looks up the dialog's collect and collect_bg images before sending the request.
     * They are kept here so both result runnables can set and animate them.
     */
    final ImageView collectIcon;
    final ImageView collectBackground;

    CollectCallback(GifCollectClickListener parent, View view, ImageView collectIcon, ImageView collectBackground) {
        this.parent = parent;
        this.view = view;
        this.collectIcon = collectIcon;
        this.collectBackground = collectBackground;
    }

    @Override
    public void onResp(Object response) {
        ThreadUtils.postOnMain(new CollectSuccessRunnable(this));
    }


    @Override
    public void onError(Object errorMsg) {
        ThreadUtils.postOnMain(new CollectFailRunnable(this));
    }

}
