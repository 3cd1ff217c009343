/*
 * Click listener that closes the department picker and commits pendingDepartment as
 * selectedDepartment. The label shows the chosen name, or the all-departments text when the
 * pending choice is null.
 */
package com.lorvelix.ui.fragment;

import android.view.View;

class ConfirmDeptClickListener implements View.OnClickListener {
    final BuddyFragment fragment;

    ConfirmDeptClickListener(final BuddyFragment owner) {
        this.fragment = owner;
    }


    @Override
    public void onClick(final View v) {
        fragment.departmentPickerDialog.dismiss();
        fragment.selectedDepartment = fragment.pendingDepartment;
        fragment.searchDepartmentText.setText(fragment.selectedDepartment == null ? "全部院系" : fragment.selectedDepartment.name);
    }
}
