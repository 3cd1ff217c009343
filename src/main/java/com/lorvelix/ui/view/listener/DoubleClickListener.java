/*
 * Counts two clicks on the same view within 500 ms as a double click. Clicks at 0 and 300 ms fire;
 * clicks at 0 and 600 ms restart the count at 600.
 */
package com.lorvelix.ui.view.listener;

import android.view.View;

import com.lorvelix.utils.LogUtils;

public abstract class DoubleClickListener implements View.OnClickListener{
	private int clickCount = 0;
	private long time;
	private View clickView;

	@Override
	public void onClick(View v) {
		LogUtils.error("doubleclick", "click");
		if (v != clickView) {
			clickView = v;
			clickCount = 1;
			time = System.currentTimeMillis();
			return;
		}
		if (System.currentTimeMillis() - time > 500) {
			clickCount = 1;
			time = System.currentTimeMillis();
			return;
		}

		if (clickCount == 1) {
			clickCount = 0;
			// With the time reset to zero, the next click falls outside the window and starts a
			// new pair.
			time = 0;
			LogUtils.error("doubleclick", "real--click");
			onDoubleClick(v);
		}
	}

	public abstract void onDoubleClick(View v);
}
