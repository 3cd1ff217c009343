/*
 * Click listener that closes the sex picker and turns selectedSexIndex into sexFilter. Index 0
 * clears the filter to null, 1 sets "m" and 2 sets "f", while any other index keeps the previous
 * filter. The label then shows sexOptions at that same index.
 */
package com.lorvelix.ui.fragment;

import android.view.View;

class GenderConfirmListener implements View.OnClickListener {
    final BuddyFragment fragment;

    GenderConfirmListener(final BuddyFragment owner) {
        this.fragment = owner;
    }


    @Override
    public void onClick(final View v) {
        fragment.sexPickerDialog.dismiss();
        switch (fragment.selectedSexIndex) {
            case 0:
                fragment.sexFilter = null;
                break;
            case 1:
                fragment.sexFilter = "m";
                break;
            case 2:
                fragment.sexFilter = "f";
                break;
        }

        fragment.searchSexText.setText(fragment.sexOptions[fragment.selectedSexIndex]);
    }
}
