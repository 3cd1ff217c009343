/*
 * Records the department picker's new value as the activity's departmentIndex, which
 * PickerConfirmListener later uses directly as a position in the departments list.
 */
package com.lorvelix.ui.activity;

import android.widget.NumberPicker;

class PickerValueChangeListener implements android.widget.NumberPicker.OnValueChangeListener {
    final DepartmentPickerRunnable pickerRunnable;

    PickerValueChangeListener(DepartmentPickerRunnable runnable) {
        this.pickerRunnable = runnable;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal)
    {
        pickerRunnable.callback.activity.departmentIndex = newVal;
    }
}
