/*
 * Click listener that only dismisses the sex picker dialog, leaving sexFilter, selectedSexIndex
 * and the displayed label unchanged.
 */
package com.lorvelix.ui.fragment;

import android.view.View;

class DismissGenderDialogListener implements View.OnClickListener {
    final BuddyFragment fragment;

    DismissGenderDialogListener(final BuddyFragment owner) {
        this.fragment = owner;
    }


    @Override
    public void onClick(final View v) {
        fragment.sexPickerDialog.dismiss();
    }
}
