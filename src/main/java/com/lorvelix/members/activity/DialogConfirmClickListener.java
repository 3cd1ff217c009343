package com.lorvelix.members.activity;

import android.view.View;

class DialogConfirmClickListener implements View.OnClickListener {
    final RegisterInfoActivity activity;

    DialogConfirmClickListener(RegisterInfoActivity registerInfoActivity) {
        this.activity = registerInfoActivity;
    }

    @Override
    public void onClick(View view) {
        activity.lbsDialog.dismiss();
        // The flag is set first, so it is already true when startLocating runs.
        activity.locateEnabled = true;
        activity.startLocating();
    }
}
