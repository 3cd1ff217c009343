/*
 * Last step of sending a new GIF: once the save succeeds, the caller's callback gets the GIF as
 * JSON, now carrying its server id and favourite flag. Errors are passed through unchanged.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResponseCallback;

class GifSendCallback implements ResponseCallback {

    final GifIdCallback owner;

    GifSendCallback(GifIdCallback owner) {
        this.owner = owner;
    }

    public void onResp(Object response) {
        this.owner.owner.callback.onResp(this.owner.owner.owner.gson.toJson(this.owner.gif));
    }

    public void onError(Object error) {
        this.owner.owner.callback.onError(error);
    }
}
