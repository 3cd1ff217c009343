/*
 * Opens the gif action menu for the gif at the position the send dialog was built for.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class GifSendClickListener implements View.OnClickListener {
	
	final int position;
	final GifItemClickListener parent;
	GifSendClickListener(GifItemClickListener parent, int position){
		this.parent = parent;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		// The gif is read from the list at click time using the position saved when the dialog was
		// made.
		parent.activity.showGifMenu(parent.activity.gifs.get(position));
	}
}
