/*
 * Completes sendGif for a GIF that already has a server id. After the save succeeds, the caller
 * gets the GIF serialised with the manager's Gson rather than the server reply. Errors pass
 * through, and a null callback silences both.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.model.gif.QdGif;

class GifSingleCallback implements ResponseCallback {

    final GifManager owner;
    final ResponseCallback callback;
    final QdGif gif;

    GifSingleCallback(GifManager owner, ResponseCallback callback, QdGif gif) {
        this.owner = owner;
        this.callback = callback;
        this.gif = gif;
    }

    public void onResp(Object response) {
        if(this.callback != null) {
            this.callback.onResp(this.owner.gson.toJson(this.gif));
        }

    }

    public void onError(Object error) {
        if(this.callback != null) {
            this.callback.onError(error);
        }

    }
}
