/*
 * Appends one page of gifs to GifSearchResultActivity's list. It parses the JSON reply, gives each
 * gif a one-element theme list holding the activity's current theme, adds the gifs at the end and
 * posts message 1 to the handler. Errors are only printed.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.model.gif.GetGifsRes;
import com.lorvelix.model.gif.QdGif;
import com.lorvelix.model.gif.QdThemes;
import com.lorvelix.callback.ResponseCallback;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

class GifsResultCallback implements ResponseCallback {
	
	final GifSearchResultActivity activity;
	GifsResultCallback(GifSearchResultActivity activity){
		this.activity = activity;
	}
	@Override
	public void onResp(Object results) {
		System.out.println(results.toString());
		Gson gson = new Gson();
		GetGifsRes res = gson.fromJson(results.toString(), GetGifsRes.class);
		// A reply without a gif list adds nothing but still posts message 1.
		if(res.gifs != null){
		for(QdGif g : res.gifs){
			List<QdThemes> list = new ArrayList<QdThemes>();
			list.add(activity.themes);
			g.themes = list;
		}
		// Inserting at the current size appends, so earlier pages stay in order: with 20 gifs
		// loaded, a 10-gif page fills indices 20 to 29.
		activity.gifs.addAll(activity.gifs.size(), res.gifs);
		}
        activity.handler.sendEmptyMessage(1);
	}
	@Override
	public void onError(Object results) {
		System.out.println(results.toString());
	}
}
