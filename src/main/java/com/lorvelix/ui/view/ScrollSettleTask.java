/*
 * Runnable that marks the held BaseViewPager's scroll state idle, then calls its populate method.
 */
package com.lorvelix.ui.view;

import android.support.v4.view.ViewPager;

class ScrollSettleTask implements Runnable {
	final BaseViewPager pager;

	ScrollSettleTask(BaseViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void run() {
		pager.setScrollState(ViewPager.SCROLL_STATE_IDLE);
		pager.populate();
	}

}
