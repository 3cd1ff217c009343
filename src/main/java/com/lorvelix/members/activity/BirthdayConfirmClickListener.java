/*
 * Commits the pending date that BirthdayChangedListener keeps: it closes the dialog, copies
 * minBirthYear, defaultMonth and defaultDay into birthYear, birthMonth and birthDay, and rewrites
 * the birthday label.
 */
package com.lorvelix.members.activity;

import android.view.View;

/**
 * 生日选择器确认按钮监听
 */
class BirthdayConfirmClickListener implements View.OnClickListener {
    final RegisterInfoActivity activity;

    BirthdayConfirmClickListener(RegisterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.birthdayDialog.dismiss();
        activity.birthYear = activity.minBirthYear;
        activity.birthMonth = activity.defaultMonth;
        activity.birthDay = activity.defaultDay;
        // Months and days under 10 get a leading zero, so year 2000, month 3, day 7 shows as
        // 2000年03月07日.
        activity.birthdayText.setText(
                activity.birthYear + "年" + (activity.birthMonth < 10 ? "0" + activity.birthMonth : activity.birthMonth) + "月" + (activity.birthDay < 10 ? "0" + activity.birthDay : activity.birthDay) + "日"
        );
    }
}
