package com.lorvelix.members.activity;

import android.view.View;

class PickerConfirmClickListener implements View.OnClickListener {
    final RegisterInfoActivity activity;

    PickerConfirmClickListener(RegisterInfoActivity registerInfoActivity) {
        this.activity = registerInfoActivity;
    }

    @Override
    public void onClick(View view) {
        activity.gradeDialog.dismiss();
        if (activity.gradeField.getTag() == null || !((Boolean) activity.gradeField.getTag()).booleanValue()) {
            RegisterInfoActivity.markFieldDone(activity, activity.gradeField);
        }
        // The pending value is committed only on confirm. Cancel leaves gradeIndex alone.
        activity.gradeIndex = activity.pendingGradeIndex;
        // gradeIndex is 1-based, so the name is read at index - 1, e.g. picker value 0 stores 1
        // and shows gradeNames[0].
        String str = activity.gradeNames[activity.gradeIndex - 1];
        activity.gradeText.setText(str);
        activity.gradeChosen = true;
        activity.updateSubmitButton();
    }
}
