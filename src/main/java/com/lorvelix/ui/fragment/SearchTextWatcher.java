/*
 * Filters the buddy list as the user types: each text change passes the whole current search text,
 * turned into a String, to filterSenders; the before and after hooks are unused.
 */
package com.lorvelix.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher{
   final SelectBuddyFragment fragment;

    SearchTextWatcher(SelectBuddyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.filterSenders(s + "");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
