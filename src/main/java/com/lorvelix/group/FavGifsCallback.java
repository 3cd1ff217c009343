/*
 * Replaces the locally stored favorite GIFs with the list from a successful response, then passes
 * the original response on. Errors are passed through unchanged.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.model.GifSettingsStore;
import com.lorvelix.model.gif.GetGifsRes;
import com.lorvelix.model.gif.QdGif;
import com.google.gson.Gson;

import java.util.Iterator;

class FavGifsCallback implements ResponseCallback {
    final GifManager owner;
    final ResponseCallback resp;

    FavGifsCallback(GifManager gifManager, ResponseCallback responseCallback) {
        this.owner = gifManager;
        this.resp = responseCallback;
    }

    @Override
    public void onResp(Object data) {
        GetGifsRes ret = new Gson().fromJson(data.toString(), GetGifsRes.class);
        // Clearing the setting before the loop makes the store match the server list rather than
        // merging with it. data and the parsed gifs list must be non-null.
        GifSettingsStore.getInstance().removeSetting("FavGifs");
        Iterator it = ret.gifs.iterator();
        while (it.hasNext()) {
            GifSettingsStore.getInstance().addFavoriteGif((QdGif) it.next());
        }
        if (this.resp != null) {
            this.resp.onResp(data);
        }
    }

    @Override
    public void onError(Object error) {
        if (this.resp != null) {
            this.resp.onError(error);
        }
    }
}
