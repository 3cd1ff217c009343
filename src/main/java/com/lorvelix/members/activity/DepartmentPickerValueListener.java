/*
 * Keeps the activity's lastDepartment in step with the department NumberPicker, reaching the
 * activity through the holder's parent callback.
 */
package com.lorvelix.members.activity;

import android.widget.NumberPicker;


/**
 * 系别选择器值选择监听
 */
class DepartmentPickerValueListener implements NumberPicker.OnValueChangeListener {
    final DepartmentListSuccessRunnable holder;

    DepartmentPickerValueListener(DepartmentListSuccessRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // newVal is used directly as an index into departmentList, so the picker's values must run
        // from 0 to the list size minus one.
        holder.parent.activity.lastDepartment =
                holder.parent.activity.departmentList.get(newVal);
    }
}
