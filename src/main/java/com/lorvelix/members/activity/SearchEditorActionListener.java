/*
 * Editor action handler for the jid search field. On the search action it hides the keyboard and
 * searches for the typed text. Other actions are ignored.
 */
package com.lorvelix.members.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lorvelix.ui.tools.SoftInputUtils;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final SearchAndAddBuddyActivity activity;


    SearchEditorActionListener(SearchAndAddBuddyActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // 搜索，
            SoftInputUtils.hideKeyboard(activity, activity.jidEdit);
            String query = activity.jidEdit.getText().toString();

            activity.searchBuddy(query);
        }
        // Returning false leaves the action unconsumed, so default editor handling still runs.
        return false;
    }
}
