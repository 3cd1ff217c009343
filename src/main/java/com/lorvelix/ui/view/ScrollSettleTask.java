package com.lorvelix.ui.view;

/**
 * Run later by the pager: marks the scroll idle, then repopulates.
 */
class ScrollSettleTask implements Runnable {
	final BaseViewPager pager;

	ScrollSettleTask(BaseViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void run() {
		// 0: idle scroll state
		pager.setScrollState(0);
		pager.populate();
	}

}
