/*
 * Tells the result ScrollerLayout when pulling is allowed.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.components.common.widget.ScrollerLayout;

class ResultScrollStateProvider implements ScrollerLayout.ScrollStateProvider {
	final GifSearchResultActivity activity;
	ResultScrollStateProvider(GifSearchResultActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean canPullUp() {
		// A pull-up is allowed only when the last item is visible, so loading more starts at the
		// end of the list.
		return activity.isLastItemVisible();
	}
	@Override
	public boolean canPullDown() {
		// Pull-down is never allowed.
		return false;
	}
}
