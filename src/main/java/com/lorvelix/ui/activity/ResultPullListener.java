/*
 * Forwards pull state changes of the result ScrollerLayout to the activity; pull distances are
 * only logged.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.components.common.widget.ScrollerLayout;

class ResultPullListener implements ScrollerLayout.OnPullListener {
	
	final GifSearchResultActivity activity;
	ResultPullListener(GifSearchResultActivity activity){
		this.activity = activity;
	}
	@Override
	public void onPullUp(float distance) {
		System.out.println("onPullUp");
	}
	@Override
	public void onPullStateChange(byte state) {
		System.out.println("onPullStateChange");
		// Each state change updates the activity's loading state, with false as the second
		// argument.
		activity.updateLoadingState(state, false);
	}
	@Override
	public void onPullDown(float distance) {
		System.out.println("onPullDown");
	}
}
