/*
 * Switches the channel grid between the unselected-channel list and the search results as the
 * search box text changes, and copies the text into the dialog's keyword.
 */
package com.lorvelix.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final StoryChannelDialog dialog;

    SearchTextWatcher(StoryChannelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable commentTxt) {
        // showSelected reads keyword to decide whether the box needs clearing.
        dialog.keyword = commentTxt.toString();
        if (commentTxt.length() > 0) {
            dialog.searchResults.clear();
            dialog.adapter.setChannels(dialog.searchResults);
        } else {
            // Empty text puts filteredChannels back in the adapter; this is how showSelected's
            // clearing of the box resets the grid.
            dialog.adapter.setChannels(dialog.filteredChannels);
        }
    }
}
