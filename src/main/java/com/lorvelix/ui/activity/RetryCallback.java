/*
 * Turns the reply to a theme save into messages for the activity's handler.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResponseCallback;

class RetryCallback implements ResponseCallback {
	
	final RetryClickListener parent;
	RetryCallback(RetryClickListener parent){
		this.parent = parent;
	}
	@Override
	public void onResp(Object res) {
		System.out.println(res.toString());
		// Success posts 2 and any error posts 3.
		parent.activity.handler.sendEmptyMessage(2);
	}
	@Override
	public void onError(Object res) {
		parent.activity.handler.sendEmptyMessage(3);
	}
}
