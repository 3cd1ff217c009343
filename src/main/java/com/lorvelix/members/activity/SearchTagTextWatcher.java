package com.lorvelix.members.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Input of the tag screen: the name editor (1004) enables save for a non-blank name; the other
 * types search with the typed text.
 */
class SearchTagTextWatcher implements TextWatcher {
    final SearchTagInfoActivity activity;

    SearchTagTextWatcher(SearchTagInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString().trim();
        if (activity.pickType == 1004) {
            activity.rightButton.setEnabled(text.length() > 0);
        } else {
            activity.searchTag(text);
        }
    }
}
