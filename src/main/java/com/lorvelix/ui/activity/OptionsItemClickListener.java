/*
 * Runs the chosen entry of a gif's option list: 0 shares the gif and 1 collects it.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.model.gif.QdGif;

class OptionsItemClickListener implements AdapterView.OnItemClickListener {

	final GifSearchResultActivity activity;
	final QdGif gif;
	OptionsItemClickListener(GifSearchResultActivity activity, QdGif gif){
		this.activity = activity;
		this.gif = gif;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Any other position does nothing but still closes the list.
		switch(position){
		case 0:
			activity.shareGif(gif);
			break;
		case 1:
			activity.collectGif(gif);
			break;
		}
		// The list dialog is dismissed after each selection.
		activity.listDialog.dismiss();
	}
}
