/*
 * Shows a toast on the main thread when removing a gif from favorites fails; the icon is left
 * unchanged.
 */
package com.lorvelix.ui.activity;

import android.widget.Toast;

class UnCollectFailRunnable implements Runnable {
	final UnCollectCallback parent;
	UnCollectFailRunnable(UnCollectCallback tc){
		parent = tc;
	}
	@Override
	public void run() {
        Toast.makeText(parent.parent.parent.activity.getApplicationContext(), "取消收藏失败", Toast.LENGTH_SHORT).show();
	}
}
