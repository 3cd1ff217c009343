package com.lorvelix.members.activity;

import android.view.View;

class PickerConfirmClickListener implements View.OnClickListener {
    final RegisterInfoActivity activity;

    PickerConfirmClickListener(RegisterInfoActivity registerInfoActivity) {
        this.activity = registerInfoActivity;
    }

    @Override
    public void onClick(View view) {
        activity.levelDialog.dismiss();
        if (activity.levelHint.getTag() == null || !((Boolean) activity.levelHint.getTag()).booleanValue()) {
            activity.animateHintUp(activity.levelHint);
        }
        // The pending value is committed only on confirm. Cancel leaves educationLevel alone.
        activity.educationLevel = activity.levelIndex;
        // educationLevel is 1-based, so the name is read at index - 1, e.g. picker value 0 stores 1
        // and shows levelOptions[0].
        String str = activity.levelOptions[activity.educationLevel - 1];
        activity.levelText.setText(str);
        activity.levelValid = true;
        activity.updateSubmitState();
    }
}
