/*
 * Parses the themes response with Gson into GetThemesRes, installs its themes list as the
 * activity's givenThemes, and then sends empty message 2 to themeHandler.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.model.gif.GetThemesRes;
import com.google.gson.Gson;

class GifThemesCallback implements ResponseCallback {
    final GifAddLabelActivity activity;

    GifThemesCallback(GifAddLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResp(Object response) {
        System.out.println(response.toString());
        GetThemesRes res = new Gson().fromJson(response.toString(), GetThemesRes.class);
        activity.givenThemes.clear();
        // givenThemes becomes the parsed list itself; Gson leaves it null when the JSON has no
        // themes field.
        activity.givenThemes = res.themes;
        activity.themeHandler.sendEmptyMessage(2);
    }

    @Override
    public void onError(Object response) {

    }
}
