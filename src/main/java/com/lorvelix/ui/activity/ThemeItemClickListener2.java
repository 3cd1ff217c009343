package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.ui.adapter.BaseRecyclerAdapter;

/**
 * Opens the theme at the tapped position.
 */
class ThemeItemClickListener2 implements BaseRecyclerAdapter.AdapterItemClickListener {
	
	final GifSearchActivity activity;
	ThemeItemClickListener2(GifSearchActivity a){
		activity = a;
	}
	@Override
	public void onItemClick(View v, int position) {
		// The position indexes activity.results, which ThemesResponseCallback replaces on each
		// response.
		activity.openResult(activity.results.get(position));                       
	}
}
