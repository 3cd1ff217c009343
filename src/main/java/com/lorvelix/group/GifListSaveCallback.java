/*
 * After a successful save request, records each saved GIF as a favourite in GifSettingsStore and
 * then forwards the raw response. Errors are forwarded unchanged.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.model.GifSettingsStore;
import com.lorvelix.model.gif.QdGif;

import java.util.ArrayList;
import java.util.Iterator;

class GifListSaveCallback implements ResponseCallback {

    final GifManager owner;
    final ArrayList gifs;
    final ResponseCallback callback;

    GifListSaveCallback(GifManager owner, ArrayList gifs, ResponseCallback callback) {
        this.owner = owner;
        this.gifs = gifs;
        this.callback = callback;
    }

    public void onResp(Object response) {
        Iterator iterator = this.gifs.iterator();

        while(iterator.hasNext()) {
            QdGif gif = (QdGif)iterator.next();
            GifSettingsStore.getInstance().addFavoriteGif(gif);
        }

        // Favourites are stored before the callback runs, so the caller already sees them in the
        // store. The callback is not null-checked, so saveGifs needs a non-null callback.
        this.callback.onResp(response);
    }

    public void onError(Object error) {
        this.callback.onError(error);
    }
}
