/*
 * Third step of sending a new GIF: takes the server id from the add reply, marks the GIF as a
 * favourite and saves it, with GifSendCallback finishing the chain. Errors go straight to the
 * original caller's callback.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.model.gif.GetGifsRes;
import com.lorvelix.model.gif.QdGif;

import java.util.ArrayList;

class GifIdCallback implements ResponseCallback {
    final GifUploadCallback owner;
    final QdGif gif;

    GifIdCallback(GifUploadCallback owner, QdGif gif) {
        this.owner = owner;
        this.gif = gif;
    }

    public void onResp(Object response) {
        // owner.owner is the GifManager. The reply is parsed with its Gson and the first entry's
        // id is taken, so the reply must list at least one gif.
        GetGifsRes result = this.owner.owner.gson.fromJson(response.toString(), GetGifsRes.class);
        this.gif.id = result.gifs.get(0).id;
        this.gif.fav = 1;
        ArrayList list = new ArrayList();
        list.add(this.gif);
        this.owner.owner.saveGifs(list, new GifSendCallback(this));
    }

    public void onError(Object error) {
        this.owner.callback.onError(error);
    }
}
