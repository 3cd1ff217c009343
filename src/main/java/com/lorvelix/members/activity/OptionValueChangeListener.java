package com.lorvelix.members.activity;

import android.widget.NumberPicker;

class OptionValueChangeListener implements NumberPicker.OnValueChangeListener {
    final RegisterInfoActivity activity;

    OptionValueChangeListener(RegisterInfoActivity registerInfoActivity) {
        this.activity = registerInfoActivity;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // The picker value is used directly as an index into yearOptions, so the picker range must
        // match that array.
        this.activity.defaultYear = this.activity.yearOptions[newVal];
    }
}
