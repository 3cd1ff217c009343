/*
 * Dismisses the search activity's progress dialog after a failed gif search.
 */
package com.lorvelix.ui.activity;

class DismissProgressOnError implements Runnable {
	final GifsResponseCallback parent;
	DismissProgressOnError(GifsResponseCallback gc) {
		parent = gc;
	}

	@Override
	public void run() {
		parent.activity.dismissProgressDialog();
	}
	
	
}
