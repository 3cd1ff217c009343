/*
 * Changes the mask over a search result cell while it is pressed.
 */
package com.lorvelix.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class ItemTouchHighlightListener implements View.OnTouchListener {
	
	final GifSearchActivity.SearchResultAdapter adapter;
	final GifSearchActivity.SearchResultAdapter.ResultViewHolder holder;
	
	ItemTouchHighlightListener(GifSearchActivity.SearchResultAdapter adapter, GifSearchActivity.SearchResultAdapter.ResultViewHolder holder){
		this.adapter = adapter;
		this.holder = holder;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN){
			// On press the mask alpha drops to 0x4c (about 30%) from the resting 0x99 (about 60%),
			// so the cell looks lighter.
			holder.mengImage.setBackgroundColor(0x4c000000);
		}else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
			// Release and cancel both restore the darker mask, so an aborted touch doesn't leave
			// the cell lit.
			holder.mengImage.setBackgroundColor(0x99000000);
		}
		// Returning false leaves the event unconsumed, so normal click handling still runs.
		return false;
	}
}
