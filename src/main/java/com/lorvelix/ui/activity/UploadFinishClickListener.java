/*
 * Closes the gif upload screen when tapped.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class UploadFinishClickListener implements View.OnClickListener {
	
	final GifUploadActivity activity;
	UploadFinishClickListener(GifUploadActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
