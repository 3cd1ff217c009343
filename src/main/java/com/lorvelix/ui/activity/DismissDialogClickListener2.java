package com.lorvelix.ui.activity;

import android.view.View;

/**
 * Closes the save-result dialog.
 */
class DismissDialogClickListener2 implements View.OnClickListener {
	final GifSearchResultActivity activity;
	DismissDialogClickListener2(GifSearchResultActivity a){
		activity = a;
	}
	@Override
	public void onClick(View v) {
		activity.resultDialog.dismiss();
	}
}
