package com.lorvelix.ui.activity;

/**
 * Dismisses the progress dialog of the BuddyAddCallback's activity.
 */
class DismissProgressRunnable3 implements Runnable {
	final BuddyAddCallback parent;
	DismissProgressRunnable3(BuddyAddCallback p){
		parent = p;
	}

	@Override
	public void run() {
		parent.activity.dismissProgressDialog();
	}
	
	
}
