/*
 * Closes the gif search result screen when tapped.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class ResultFinishClickListener implements View.OnClickListener {
	
	final GifSearchResultActivity activity;
	ResultFinishClickListener(GifSearchResultActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
