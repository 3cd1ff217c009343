package com.lorvelix.members.activity;

import android.widget.NumberPicker;

class PickerValueChangeListener implements NumberPicker.OnValueChangeListener {
    final RegisterInfoActivity activity;

    PickerValueChangeListener(RegisterInfoActivity registerInfoActivity) {
        this.activity = registerInfoActivity;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Stored one above the picker value to match the 1-based educationLevel read on confirm.
        this.activity.levelIndex = newVal + 1;
    }
}
