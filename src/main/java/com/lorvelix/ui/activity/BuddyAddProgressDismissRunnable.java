package com.lorvelix.ui.activity;

/**
 * Dismisses the progress dialog of the BuddyAddCallback's activity.
 */
class BuddyAddProgressDismissRunnable implements Runnable {
	final BuddyAddCallback parent;
	BuddyAddProgressDismissRunnable(BuddyAddCallback parent){
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.activity.dismissProgressDialog();
	}
	
	
}
