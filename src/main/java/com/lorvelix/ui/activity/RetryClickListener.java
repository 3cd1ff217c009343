/*
 * Retries saving the current theme through GifManager when tapped.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.group.GifManager;

class RetryClickListener implements View.OnClickListener {
	
	final GifSearchResultActivity activity;
	RetryClickListener(GifSearchResultActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// The reply goes to a new RetryCallback, which posts the outcome to the handler.
		GifManager.getInstance().saveTheme(activity.themes, new RetryCallback(this));
	}
}
