/*
 * Starts a theme search when the keyboard's search action is pressed.
 */
package com.lorvelix.ui.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lorvelix.model.gif.QdThemes;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
	
	final GifSearchActivity activity;
	SearchEditorActionListener(GifSearchActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A search starts only if none is running; GifsResponseCallback clears the flag when a
        // reply comes.
        if(actionId == EditorInfo.IME_ACTION_SEARCH && !activity.searching){
           	// The typed text becomes a new theme with 1 as its second argument.
           	QdThemes themes = new QdThemes(activity.searchInput.getText().toString(), 1);
           	activity.searchTheme(themes);
            // True consumes the action; any other action or an ongoing search returns false.
            return true;
        }
        return false;
	}
}
