/*
 * Click listener that only dismisses the fragment's notFoundDialog, leaving all other fragment
 * state as it is.
 */
package com.lorvelix.ui.fragment;

import android.view.View;

class DismissArDialogListener implements View.OnClickListener {
    final BuddyFragment fragment;

    DismissArDialogListener(final BuddyFragment owner) {
        this.fragment = owner;
    }


    @Override
    public void onClick(final View v) {
        fragment.notFoundDialog.dismiss();
    }
}
