package com.lorvelix.members.activity;

import android.view.View;

class OptionConfirmClickListener implements View.OnClickListener {
    final RegisterInfoActivity activity;

    OptionConfirmClickListener(RegisterInfoActivity registerInfoActivity) {
        this.activity = registerInfoActivity;
    }

    @Override
    public void onClick(View view) {
        activity.yearDialog.dismiss();
        activity.enrollYear = activity.pendingEnrollYear;
        activity.yearText.setText(activity.enrollYear);
        if (activity.gradeField.getTag() == null || !((Boolean) activity.gradeField.getTag()).booleanValue()) {
            RegisterInfoActivity.markFieldDone(activity, activity.gradeField);
        }
        // The grade text is derived from the chosen year, so confirming a year also counts as
        // choosing a grade and marks that field done.
        activity.gradeText.setText(activity.gradeNameForYear(activity.enrollYear));
        activity.yearChosen = true;
        activity.gradeChosen = true;
        activity.updateSubmitButton();
    }
}
