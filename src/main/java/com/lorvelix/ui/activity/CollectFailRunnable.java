/*
 * Undoes the collect animation on the main thread after a failed favorite request and shows a
 * failure toast.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.Toast;

class CollectFailRunnable implements Runnable {
	final CollectCallback parent;
	CollectFailRunnable(CollectCallback tc){
		parent = tc;
	}
	@Override
	public void run() {
        // The animation is cleared before hiding, so the background does not keep running while
        // invisible.
        parent.collectBg.clearAnimation();
        parent.collectBg.setVisibility(View.INVISIBLE);
        parent.collectIcon.setVisibility(View.VISIBLE);
        Toast.makeText(parent.parent.parent.activity.getApplicationContext(), "收藏失败", Toast.LENGTH_SHORT).show();
	}
}
