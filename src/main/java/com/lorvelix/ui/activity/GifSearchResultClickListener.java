package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.ui.adapter.BaseRecyclerAdapter;

/**
 * Opens the theme at the tapped position.
 */
class GifSearchResultClickListener implements BaseRecyclerAdapter.AdapterItemClickListener {
	
	final GifSearchActivity activity;
	GifSearchResultClickListener(GifSearchActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(View v, int position) {
		// The position indexes activity.results, which ThemesResponseCallback replaces on each
		// response.
		activity.openResult(activity.results.get(position));                       
	}
}
