/*
 * Feeds each edit of a search field into the buddy search. After every change, the whole current
 * text goes to searchBuddies, not just the changed part; the other two callbacks do nothing.
 */
package com.lorvelix.members.activity;

import android.text.Editable;
import android.text.TextWatcher;

class BuddyListSearchWatcher implements TextWatcher {
    final BuddyListActivity activity;

    BuddyListSearchWatcher(BuddyListActivity buddyListActivity) {
        this.activity = buddyListActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // This runs once per edit, so each keystroke starts a new search, and clearing the field
        // searches for an empty string.
        this.activity.searchBuddies(editable.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int start, int before, int count) {
    }
}
