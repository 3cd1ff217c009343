/*
 * Swaps the search input back to its text label when the input loses focus.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class SearchFocusChangeListener implements View.OnFocusChangeListener {
	
	final GifSearchActivity activity;
	SearchFocusChangeListener(GifSearchActivity activity){
		this.activity = activity;
	}	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
        if(!hasFocus){
            activity.searchInput.setVisibility(View.GONE);
            activity.searchTxt.setVisibility(View.VISIBLE);
        }	
	}
}
