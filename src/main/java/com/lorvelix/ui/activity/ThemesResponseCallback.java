/*
 * Parses a theme list reply into GifSearchActivity's results and posts message 1 to its result
 * handler; errors are only printed.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.model.gif.GetThemesRes;
import com.lorvelix.callback.ResponseCallback;
import com.google.gson.Gson;

class ThemesResponseCallback implements ResponseCallback {
	
	final GifSearchActivity activity;
	ThemesResponseCallback(GifSearchActivity activity){
		this.activity = activity;
	}	
	@Override
	public void onResp(Object results) {
		System.out.println(results.toString());
		Gson gson = new Gson();
		GetThemesRes res = gson.fromJson(results.toString(), GetThemesRes.class);
		// The results are stored before the message is sent, so the handler sees the new list when
		// it refreshes.
		activity.results = res.themes;
        activity.resultHandler.sendEmptyMessage(1);
	}
	@Override
	public void onError(Object results) {
		System.out.println(results.toString());
	}
}
