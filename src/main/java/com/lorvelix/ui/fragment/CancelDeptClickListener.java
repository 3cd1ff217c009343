/*
 * Click listener that only dismisses the department picker dialog, leaving selectedDepartment,
 * pendingDepartment and the label unchanged.
 */
package com.lorvelix.ui.fragment;

import android.view.View;

class CancelDeptClickListener implements View.OnClickListener {
    final BuddyFragment fragment;

    CancelDeptClickListener(final BuddyFragment owner) {
        this.fragment = owner;
    }


    @Override
    public void onClick(final View v) {
        fragment.departmentPickerDialog.dismiss();
    }
}
