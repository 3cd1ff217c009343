/*
 * Swaps the static search label for an editable search box. It hides the label, shows and focuses
 * the edit field, then asks the input method manager to open the soft keyboard for it.
 */
package com.lorvelix.members.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class BlackListSearchClickListener implements View.OnClickListener {

    final SettingBlackListActivity activity;


    BlackListSearchClickListener(SettingBlackListActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.searchText.setVisibility(View.GONE);
        activity.searchEdit.setVisibility(View.VISIBLE);
        // The field takes focus first so the keyboard opens for it.
        activity.searchEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.searchEdit, InputMethodManager.SHOW_FORCED);
    }
}
