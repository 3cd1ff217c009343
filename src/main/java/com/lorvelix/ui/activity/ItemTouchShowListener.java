/*
 * Shows an overlay on a gif result cell while it is pressed.
 */
package com.lorvelix.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class ItemTouchShowListener implements View.OnTouchListener {
		
		final GifSearchResultActivity.GifResultAdapter adapter;
		final GifSearchResultActivity.GifResultAdapter.GifViewHolder holder;
		
		ItemTouchShowListener(GifSearchResultActivity.GifResultAdapter adapter, GifSearchResultActivity.GifResultAdapter.GifViewHolder holder){
			this.adapter = adapter;
			this.holder = holder;
		}
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				// The overlay appears on press, and release or cancel removes it again, so an
				// aborted gesture leaves nothing shown.
				holder.overlayView.setVisibility(View.VISIBLE);
			} else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
				holder.overlayView.setVisibility(View.GONE);
			}
			// Returning false keeps the touch unconsumed, so the item's click listener still
			// fires.
			return false;
		}

	}
