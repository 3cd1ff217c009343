/*
 * Shows an overlay on an upload thumbnail while it is pressed.
 */
package com.lorvelix.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class UploadItemTouchListener implements View.OnTouchListener {
	final GifUploadActivity.GifPickAdapter adapter;
	final GifUploadActivity.GifPickAdapter.ThumbViewHolder holder;
	UploadItemTouchListener(GifUploadActivity.GifPickAdapter adapter, GifUploadActivity.GifPickAdapter.ThumbViewHolder holder){
		this.adapter = adapter;
		this.holder = holder;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			// The overlay appears on press, and release or cancel removes it, so a cancelled touch
			// leaves nothing showing.
			holder.overlayView.setVisibility(View.VISIBLE);
		} else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
			holder.overlayView.setVisibility(View.GONE);
		}
		// Returning false lets the item click listener still receive the tap.
		return false;
	}
}
