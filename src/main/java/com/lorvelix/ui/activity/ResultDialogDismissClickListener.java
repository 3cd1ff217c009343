package com.lorvelix.ui.activity;

import android.view.View;

/**
 * Closes the save-result dialog.
 */
class ResultDialogDismissClickListener implements View.OnClickListener {
	final GifSearchResultActivity activity;
	ResultDialogDismissClickListener(GifSearchResultActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.resultDialog.dismiss();
	}
}
