package com.lorvelix.members.activity;

import android.view.View;

class PickerCancelClickListener implements View.OnClickListener {
    final RegisterInfoActivity activity;

    PickerCancelClickListener(RegisterInfoActivity registerInfoActivity) {
        this.activity = registerInfoActivity;
    }

    @Override
    public void onClick(View view) {
        // Closes the dialog only. levelIndex keeps the last picker value.
        activity.levelDialog.dismiss();
    }
}
