/*
 * Marks a gif as a favorite on the main thread after a successful favorite request.
 */
package com.lorvelix.ui.activity;

import android.widget.ImageView;

import com.lorvelix.campus.R;

class CollectSuccessRunnable implements Runnable {
	final CollectCallback parent;
	CollectSuccessRunnable(CollectCallback tc){
		parent = tc;
	}
	@Override
	public void run() {
        if(parent.view instanceof ImageView) {
            // This second switchWithAnimation call uses 1, following the call with 0 made when the
            // request was sent.
            parent.parent.parent.activity.switchWithAnimation(parent.collectIcon, parent.collectBg, 1);
        }
        ((ImageView)parent.view).setImageResource(R.drawable.tab_button_collection_selected);
        // 1 marks the gif as a favorite; UnCollectSuccessRunnable sets it back to 0.
        parent.parent.gif.fav = 1;
	}
}
