/*
 * Picker listener that maps the department picker value to pendingDepartment. Value 0 means no
 * department (null), and value n picks departments entry n-1, so value 3 selects index 2.
 */
package com.lorvelix.ui.fragment;

import android.widget.NumberPicker;


class DeptValueChangeListener implements NumberPicker.OnValueChangeListener {
    final BuddyFragment fragment;

    DeptValueChangeListener(final BuddyFragment owner) {
        this.fragment = owner;
    }


    @Override
    public void onValueChange(final NumberPicker numberPicker, final int oldVal, final int newVal) {
        if (newVal > 0) {
            fragment.pendingDepartment = fragment.departments.get(newVal - 1);
        } else {
            fragment.pendingDepartment = null;
        }
    }
}
