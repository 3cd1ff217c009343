/*
 * Confirm button of the department picker: takes the entry at departmentIndex, as last set by
 * PickerValueChangeListener, stores it as selectedDepartment, passes it to saveDepartment and then
 * dismisses the dialog.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class PickerConfirmListener implements View.OnClickListener {
    final DepartmentPickerRunnable pickerRunnable;

    PickerConfirmListener(DepartmentPickerRunnable runnable) {
        this.pickerRunnable = runnable;
    }

    @Override
    public void onClick(View v)
    {
        // departmentIndex must lie within departments, or get throws IndexOutOfBoundsException.
        pickerRunnable.callback.activity.selectedDepartment = pickerRunnable.callback.activity.departments.get(pickerRunnable.callback.activity.departmentIndex);
        pickerRunnable.callback.activity.saveDepartment(pickerRunnable.callback.activity.selectedDepartment);
        pickerRunnable.callback.activity.extraDialog.dismiss();
    }
}
