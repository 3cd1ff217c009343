/*
 * Closes the gif send dialog when its cancel button is tapped.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {
	
	final GifItemClickListener parent;
	DialogCancelClickListener(GifItemClickListener parent){
		this.parent = parent;
	}
	@Override
	public void onClick(View v) {
		parent.activity.tipDialog.dismiss();
	}
}
