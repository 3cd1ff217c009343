/*
 * Parses the gif list response with Gson and replaces GifStubView's gifList with its gifs. It then
 * posts GifsRefreshRunnable to rebind the right adapter. onError does nothing.
 */
package com.lorvelix.chat.ui.view;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.model.gif.GetGifsRes;
import com.lorvelix.ui.tools.ThreadUtils;
import com.google.gson.Gson;

class GifsLoadCallback implements ResponseCallback {

    final GifStubView owner;

    GifsLoadCallback(GifStubView owner) {
        this.owner = owner;
    }

    @Override
    public void onResp(Object response) {
        // A null response leaves gifList and the adapter untouched. A parsed response whose gifs
        // field is null still clears gifList, so the adapter is refreshed to an empty list.
        if (null != response) {
            GetGifsRes res = new Gson().fromJson(response.toString(), GetGifsRes.class);
            owner.gifList.clear();
            if (res.gifs != null) {
                owner.gifList.addAll(res.gifs);
            }
            ThreadUtils.postOnMain(new GifsRefreshRunnable(this));
        }
    }


    @Override
    public void onError(Object errorMsg) {
    }


}
