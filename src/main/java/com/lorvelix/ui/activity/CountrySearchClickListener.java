/*
 * Swaps the country screen's static search label for the editable search field and opens the
 * keyboard on it.
 */
package com.lorvelix.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class CountrySearchClickListener implements View.OnClickListener {
    final CountryCodeActivity activity;

    CountrySearchClickListener(CountryCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchText.setVisibility(View.GONE);
        activity.searchEdit.setVisibility(View.VISIBLE);
        // Focus is requested first because the input method shows the keyboard for the focused
        // view; SHOW_FORCED asks for it even though the field itself was not tapped.
        activity.searchEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.searchEdit, InputMethodManager.SHOW_FORCED);
    }
}
