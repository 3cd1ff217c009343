/*
 * Drives the progress indicator in one gif result cell. It shows the indicator with a frame
 * animation when loading starts and hides it when loading ends. The adapter and holder are fixed
 * at construction, so each listener serves a single cell.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.image.gif.listener.SimpleGifImageLoadingListener;
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.ui.view.QDAnimUtils;

import pl.droidsonroids.gif.GifDrawable;

class GifLoadingListener extends SimpleGifImageLoadingListener {

	final GifSearchResultActivity.GifResultAdapter adapter;
	final GifSearchResultActivity.GifResultAdapter.GifViewHolder holder;
	GifLoadingListener(GifSearchResultActivity.GifResultAdapter adapter, GifSearchResultActivity.GifResultAdapter.GifViewHolder holder){
		this.adapter = adapter;
		this.holder = holder;
	}
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		super.onLoadingStarted(imageUri, view);
		// The view is made visible before the frame animation starts, so the animation is seen.
		ViewUtils.show(holder.progressView);
		QDAnimUtils
				.doFrameAnim(holder.progressView, R.drawable.msg_loading_anim);
	}
	@Override
	public void onLoadingComplete(String imageUri, View view,
			GifDrawable loadedImage) {
		ViewUtils.hide(holder.progressView);
        // The animation is stopped and the drawable dropped so a hidden view keeps no running
        // frames; a reused cell starts clean.
        holder.progressView.clearAnimation();
        holder.progressView.setImageDrawable(null);
	}
	/** A failed or cancelled load ends the progress as completion does. */
	@Override
	public void onLoadingFailed(String imageUri, View view) {
		onLoadingComplete(imageUri, view, null);
	}
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		onLoadingComplete(imageUri, view, null);
	}

}
