/*
 * Receives the result of a favorite request and posts the follow-up to the main thread, because
 * the runnables change views. Success goes to CollectSuccessRunnable and failure to
 * CollectFailRunnable; both read the listener, view and icons held here.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.ui.tools.ThreadUtils;

class CollectCallback implements ResponseCallback {
	
	final CollectClickListener parent;
	final View view;
	final ImageView collectIcon;
	final ImageView collectBg;
	CollectCallback(CollectClickListener parent, View view, ImageView collectIcon, ImageView collectBg){
		this.parent = parent;
		this.view = view;
		this.collectIcon = collectIcon;
		this.collectBg = collectBg;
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
