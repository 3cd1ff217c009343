/*
 * Opens the add-label screen for the gif tapped in the upload grid.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.view.View;

import com.lorvelix.ui.adapter.BaseRecyclerAdapter;

class UploadItemClickListener implements BaseRecyclerAdapter.AdapterItemClickListener {
	
	final GifUploadActivity activity;
	UploadItemClickListener(GifUploadActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(View v, int position) {
		Intent intent = new Intent(activity, GifAddLabelActivity.class);
		// The gif's path is passed as the "path" extra, so the position must index a valid entry
		// in gifPaths.
		intent.putExtra("path", activity.gifPaths.get(position));
		activity.startActivity(intent);
	}
}
