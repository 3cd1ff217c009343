/*
 * Toggles a gif's favorite state from the send dialog. If the settings store already lists the gif
 * as a favorite it asks GifManager to delete it; otherwise it starts the collect animation and
 * sends it. Results return through UnCollectCallback or CollectCallback, which keep this listener
 * to reach the gif and activity.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.lorvelix.campus.R;
import com.lorvelix.group.GifManager;
import com.lorvelix.model.GifSettingsStore;
import com.lorvelix.model.gif.QdGif;

class CollectClickListener implements View.OnClickListener {
	
	final GifItemClickListener parent;
	final QdGif gif;
	CollectClickListener(GifItemClickListener parent, QdGif gif){
		this.parent = parent;
		this.gif = gif;
	}
	@Override
	public void onClick(View v) {
		// Both icons come from the dialog open at click time, so tipDialog must be showing.
		ImageView collectIcon = (ImageView) parent.activity.tipDialog.findViewById(R.id.collect);
		ImageView collectBg = (ImageView) parent.activity.tipDialog.findViewById(R.id.collect_bg);
		if (GifSettingsStore.getInstance().isFavoriteGif(gif)) {
			GifManager.getInstance().deleteGif(gif, new UnCollectCallback(this, v));
		} else {
			// The animation starts with 0 before the request, so the user sees progress while it
			// runs.
			parent.activity.switchWithAnimation(collectIcon, collectBg, 0);
			GifManager.getInstance().sendGif(gif, null, new CollectCallback(this, v, collectIcon, collectBg));
		}
	}
}
