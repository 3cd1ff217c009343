package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.ui.tools.ThreadUtils;

/**
 * Posts the favorite outcome to the main thread, keeping the views to update.
 */
class CollectCallback implements ResponseCallback {
	
	final CollectClickListener parent;
	final View view;
	final ImageView collectIcon;
	final ImageView collectBg;
	CollectCallback(CollectClickListener p, View v, ImageView c1, ImageView c2){
		parent = p;
		view = v;
		collectIcon = c1;
		collectBg = c2;
	}
	@Override
	public void onResp(Object result) {
		ThreadUtils.postOnMain(new CollectSuccessRunnable(this));
	}
	@Override
	public void onError(Object result) {
		ThreadUtils.postOnMain(new CollectFailRunnable(this));
	}
}
