/*
 * Removes a batch of GIFs from the local favorites only after the request succeeds, then forwards
 * the result.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.model.GifSettingsStore;
import com.lorvelix.model.gif.QdGif;

import java.util.ArrayList;

class GifBatchCallback implements ResponseCallback {
    final GifManager owner;
    final ArrayList removedGifs;
    final ResponseCallback resp;

    GifBatchCallback(GifManager gifManager, ArrayList arrayList, ResponseCallback responseCallback) {
        this.owner = gifManager;
        this.removedGifs = arrayList;
        this.resp = responseCallback;
    }

    /**
     * Because removal waits for success, a failed request leaves the favorites unchanged. Here
     * resp must be non-null, since it is called without a check.
     */
    @Override
    public void onResp(Object data) {
        for (QdGif g : (ArrayList<QdGif>) this.removedGifs) {
            GifSettingsStore.getInstance().removeFavoriteGif(g);
        }
        this.resp.onResp(data);
    }

    @Override
    public void onError(Object error) {
        this.resp.onError(error);
    }
}
