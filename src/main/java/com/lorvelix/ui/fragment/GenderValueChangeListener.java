/*
 * Picker listener that stores the raw new value as selectedSexIndex. Nothing takes effect until
 * GenderConfirmListener reads that index on confirm.
 */
package com.lorvelix.ui.fragment;

import android.widget.NumberPicker;

class GenderValueChangeListener implements NumberPicker.OnValueChangeListener {
    final BuddyFragment fragment;

    GenderValueChangeListener(final BuddyFragment owner) {
        this.fragment = owner;
    }

    @Override
    public void onValueChange(final NumberPicker numberPicker, final int oldVal, final int newVal) {
        fragment.selectedSexIndex = newVal;
    }
}
