/*
 * Cancel button of the department picker: dismisses the activity's extraDialog and leaves
 * selectedDepartment and departmentIndex as they were.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class PickerCancelListener implements View.OnClickListener {
    final DepartmentPickerRunnable pickerRunnable;

    PickerCancelListener(DepartmentPickerRunnable runnable) {
        this.pickerRunnable = runnable;
    }

    @Override
    public void onClick(View v)
    {
        pickerRunnable.callback.activity.extraDialog.dismiss();
    }
}
