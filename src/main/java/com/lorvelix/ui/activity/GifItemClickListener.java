/*
 * Opens the send dialog when a gif in the search results is tapped. It resolves the gif's URL and
 * continues only if the gif is already in the disk cache with a nonzero size. It then tags the gif
 * with the activity's current theme. Any open dialog is replaced by a new one wired to the send,
 * collect, send-with-description and cancel listeners, which keep this object to reach the
 * activity and its tipDialog.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.group.FileManager;
import com.lorvelix.image.loader.GifImageLoader;
import com.lorvelix.model.GifSettingsStore;
import com.lorvelix.model.gif.QdGif;
import com.lorvelix.model.gif.QdThemes;
import com.lorvelix.ui.adapter.BaseRecyclerAdapter;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class GifItemClickListener implements BaseRecyclerAdapter.AdapterItemClickListener {
	final GifSearchResultActivity activity;
	GifItemClickListener(GifSearchResultActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(View v, int position) {
		// Out-of-range positions are ignored, so a stale click after the list shrinks does
		// nothing.
		if(position < 0 || position >= activity.gifs.size())
			return;
		QdGif gif = activity.gifs.get(position);
		String gifUrl = "";
		// Type 3 gifs already hold a usable URL; other types get a download URL built for "gif".
		if(gif.type != 3){
			gifUrl = FileManager.getDownloadUrl(gif.url, "gif");
		} else {
			gifUrl = gif.url;
		}
		File cacheFile = GifImageLoader.getInstance().getDiskCache().get(gifUrl);
		// A missing or empty cache file means the gif has not loaded, so the tap is ignored.
		if(cacheFile == null || !cacheFile.exists() || FileUtils.getFileSize(cacheFile) <= 0)
			return; 
		// A fresh one-element list ties the gif to the theme being browsed, and it is later sent
		// with the message.
		List<QdThemes> list = new ArrayList<QdThemes>();
		list.add(activity.themes);
		gif.themes = list;
		boolean isFavorite = GifSettingsStore.getInstance().isFavoriteGif(activity.gifs.get(position));
		// The previous dialog is cancelled first, so only one send dialog is ever open.
		if(activity.tipDialog != null){
			activity.tipDialog.cancel();
			activity.tipDialog = null;
		}
		activity.tipDialog = DialogUtils.generateGifSendDialog(activity, 
				gifUrl, isFavorite, new GifSendClickListener(this, position), 
				new CollectClickListener(this, gif),
				new SendWithDescClickListener(this, gif), new DialogCancelClickListener(this));
		activity.tipDialog.show();
	}
}
