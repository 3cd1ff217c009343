/*
 * Dismisses the search activity's progress dialog after a gif search reply arrives.
 */
package com.lorvelix.ui.activity;

class DismissProgressOnResponse implements Runnable {
	final GifsResponseCallback parent;
	DismissProgressOnResponse(GifsResponseCallback gc) {
		parent = gc;
	}

	@Override
	public void run() {
		parent.activity.dismissProgressDialog();
	}
	
	
}
