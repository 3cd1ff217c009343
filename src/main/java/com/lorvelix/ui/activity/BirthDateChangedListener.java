/*
 * Records the date picked on the birthday screen into the activity's year and birthday fields,
 * then refreshes its display.
 */
package com.lorvelix.ui.activity;

import android.widget.DatePicker;

import com.lorvelix.utils.TimeUtil;

class BirthDateChangedListener implements DatePicker.OnDateChangedListener {
    final EditBirthActivity activity;

    BirthDateChangedListener(EditBirthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(DatePicker dp, int year, int month, int dayOfMonth) {
        activity.year = year;
        // DatePicker months are zero-based, so March arrives as 2 and is stored and shown as 3.
        activity.birthday = TimeUtil.formatDate(year, month + 1, dayOfMonth);
        activity.updateDisplay(year, month + 1, dayOfMonth, false);
    }
}
