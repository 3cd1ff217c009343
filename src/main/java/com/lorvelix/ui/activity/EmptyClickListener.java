/*
 * A click listener that ignores taps; it replaces the collect icon's listener while a gif is being
 * sent.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
	final SendWithDescClickListener parent;
	EmptyClickListener(SendWithDescClickListener sc){
		parent = sc;
	}
	@Override
	public void onClick(View v) {
		// DO NOTHING
	}
}
