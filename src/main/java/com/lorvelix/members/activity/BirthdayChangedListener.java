/*
 * Copies each date the birthday DatePicker reports into the activity's pending fields
 * minBirthYear, defaultMonth and defaultDay. BirthdayConfirmClickListener later copies these into
 * the committed birthday, so scrolling the picker alone changes nothing on screen.
 */
package com.lorvelix.members.activity;

import android.widget.DatePicker;

/**
 * 生日选择器值改变监听
 */
class BirthdayChangedListener implements DatePicker.OnDateChangedListener {
    final RegisterInfoActivity activity;

    BirthdayChangedListener(RegisterInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * DatePicker months are zero-based, so the +1 stores 1 to 12 in defaultMonth.
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        activity.minBirthYear = year;
        activity.defaultMonth = monthOfYear + 1;
        activity.defaultDay = dayOfMonth;
    }
}
