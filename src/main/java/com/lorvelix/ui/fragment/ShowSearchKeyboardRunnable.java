/*
 * Shows the soft keyboard for the search field; focusSearch posts it to the field so that it runs
 * after the focus request.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.ui.tools.SoftInputUtils;

class ShowSearchKeyboardRunnable implements Runnable {
  final SelectBuddyFragment fragment;

    ShowSearchKeyboardRunnable(SelectBuddyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        SoftInputUtils.showKeyboard(fragment.searchInput);
    }
}
