/*
 * Receives the result of an unfavorite request and posts the follow-up to the main thread, because
 * the runnables touch views. Success goes to UnCollectSuccessRunnable and failure to
 * UnCollectFailRunnable.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.ui.tools.ThreadUtils;

class UnCollectCallback implements ResponseCallback {
	
	final CollectClickListener parent;
	final View view;
	UnCollectCallback(CollectClickListener parent, View view){
		this.parent = parent;
		this.view = view;
	}
	@Override
	public void onResp(Object result) {
		ThreadUtils.postOnMain(new UnCollectSuccessRunnable(this));
	}
	@Override
	public void onError(Object result) {
		ThreadUtils.postOnMain(new UnCollectFailRunnable(this));
	}
}
