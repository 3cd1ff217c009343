/*
 * Handles the gif list for one theme. It parses the response with Gson and gives every gif a new
 * one-element themes list holding that theme. It then replaces GifStubView's gifList and posts
 * ThemeGifsRefreshRunnable to redraw. onError does nothing, and a null response leaves everything
 * unchanged.
 */
package com.lorvelix.chat.ui.view;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.model.gif.GetGifsRes;
import com.lorvelix.model.gif.QdGif;
import com.lorvelix.model.gif.QdThemes;
import com.lorvelix.ui.tools.ThreadUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

class ThemeGifsCallback implements ResponseCallback {

    final GifStubView owner;
    final QdThemes theme;

    ThemeGifsCallback(GifStubView owner, QdThemes theme) {
        this.owner = owner;
        this.theme = theme;
    }

    @Override
    public void onResp(Object response) {
        if (null != response) {
            GetGifsRes res = new Gson().fromJson(response.toString(), GetGifsRes.class);
            // A response without gifs becomes an empty list, so the loop has nothing to do and
            // gifList ends up empty.
            if (res.gifs == null) {
                res.gifs = new ArrayList<>();
            }
            for (QdGif gif : res.gifs) {
                // Each gif gets its own list instead of one shared list, so a later change to one
                // gif's themes leaves the others untouched.
                List<QdThemes> themes = new ArrayList<>();
                themes.add(theme);
                gif.themes = themes;
            }
            owner.gifList.clear();
            owner.gifList.addAll(res.gifs);
            ThreadUtils.postOnMain(new ThemeGifsRefreshRunnable(this));
        }
    }

    @Override
    public void onError(Object errorMsg) {

    }

}
