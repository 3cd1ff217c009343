/*
 * Handles the reply to a theme search in GifSearchActivity. Both paths dismiss the progress dialog
 * on the UI thread and clear the searching flag, which lets a new search start. A reply with at
 * least one gif opens the result screen for the theme. An empty reply posts message 2 to the
 * result handler, and an error whose text is "censored" posts message 3.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.model.gif.GetGifsRes;
import com.lorvelix.model.gif.QdThemes;
import com.lorvelix.callback.ResponseCallback;
import com.google.gson.Gson;

class GifsResponseCallback implements ResponseCallback {
	
	final GifSearchActivity activity;
	final QdThemes themes;
	GifsResponseCallback(GifSearchActivity activity, QdThemes themes){
		this.activity = activity;
		this.themes = themes;
	}
	@Override
	public void onResp(Object results) {
        activity.postRunOnUiThread(new DismissProgressOnResponse(this));
		System.out.println(results.toString());
		// SearchEditorActionListener starts a search only while this flag is false, so it must be
		// cleared on every reply.
		activity.searching = false;
		Gson gson = new Gson();
		GetGifsRes res = gson.fromJson(results.toString(), GetGifsRes.class);
		// A null gif list and an empty one both count as no result.
		if(res.gifs != null && res.gifs.size() > 0){
       		activity.openResult(themes);
       	} else {
       		activity.resultHandler.sendEmptyMessage(2);
       	}
        
	}
	@Override
	public void onError(Object results) {
        activity.postRunOnUiThread(new DismissProgressOnError(this));
		System.out.println(results.toString());
		activity.searching = false;
		// Errors with any other text only print and post nothing.
		if(results.toString().equals("censored")){
       		// 被过滤
       		activity.resultHandler.sendEmptyMessage(3);
       	}
	}
}
