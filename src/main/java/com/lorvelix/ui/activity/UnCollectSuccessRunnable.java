/*
 * Restores the normal collect icon and marks the gif as not a favorite after a successful
 * unfavorite.
 */
package com.lorvelix.ui.activity;

import android.widget.ImageView;

import com.lorvelix.campus.R;

class UnCollectSuccessRunnable implements Runnable {
	final UnCollectCallback parent;
	UnCollectSuccessRunnable(UnCollectCallback tc){
		parent = tc;
	}
	@Override
	public void run() {
        // The icon changes only when the clicked view is an ImageView; the gif's fav is reset in
        // either case.
        if(parent.view instanceof ImageView) {
            ((ImageView) parent.view).setImageResource(R.drawable.tab_button_collection_normal);
        }
        parent.parent.gif.fav = 0;
	}
}
