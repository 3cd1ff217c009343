package com.lorvelix.ui.activity;

import android.widget.NumberPicker;

class PickerValueChangeListener implements android.widget.NumberPicker.OnValueChangeListener {
    final DepartmentPickerRunnable pickerRunnable;

    PickerValueChangeListener(DepartmentPickerRunnable runnable) {
        this.pickerRunnable = runnable;
    }

    @Override
    public void onValueChange(NumberPicker picker, int paramInt1, int paramInt2)
    {
        // Stores the new value as the index confirm reads, so wheel values must start at zero.
        pickerRunnable.callback.activity.departmentIndex = paramInt2;
    }
}
