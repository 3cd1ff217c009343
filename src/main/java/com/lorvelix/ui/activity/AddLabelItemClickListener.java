/*
 * Handles taps on the grid of added themes: the cell just past the last theme opens the label
 * input, and any other cell removes the theme at that position. It changes the activity's
 * addedThemes list, input line, label input and both grids directly, so those views must exist
 * before the first tap.
 */
package com.lorvelix.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Toast;

class AddLabelItemClickListener implements AdapterView.OnItemClickListener {
	
	final GifAddLabelActivity activity;
	AddLabelItemClickListener(GifAddLabelActivity act){
		activity = act;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position equal to the theme count is the slot after the last theme; with two themes,
        // tapping 2 opens the input and tapping 0 or 1 removes that theme.
        if(position == activity.addedThemes.size()){
        	// The input is opened only while the size is less than 3.
        	if(activity.addedThemes.size() >= 3){
	       		 Toast.makeText(activity, "最多只能添加3个主题", Toast.LENGTH_SHORT).show();
	       		 return;
        	}
       		activity.inputLine.setVisibility(View.VISIBLE);
       		activity.labelInput.setText("");
       		activity.labelInput.requestFocus();
       		activity.labelInput.setFocusable(true);
       		InputMethodManager inputMgr = (InputMethodManager) activity.labelInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
       		// Toggling the soft input while the keyboard is hidden brings it up for the label
       		// field that just got focus.
       		inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
       		// Both grids are hidden while the input line is shown.
       		activity.addedGrid.setVisibility(View.GONE);
       		activity.givenGrid.setVisibility(View.GONE);
       	} else {
       		// The adapter must be told after the removal or the grid keeps drawing the removed
       		// theme.
       		activity.addedThemes.remove(position);
       		activity.addedAdapter.notifyDataSetChanged();
       	}
	}
}
