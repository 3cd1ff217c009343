/*
 * Switches from locating to typing a campus. It closes the location dialog, turns locating off,
 * shows the college list, focuses the field with the cursor at 0 and then posts a request to open
 * the keyboard.
 */
package com.lorvelix.members.activity;

import android.view.View;

class DialogEditClickListener implements View.OnClickListener {
    final RegisterInfoActivity activity;

    DialogEditClickListener(RegisterInfoActivity registerInfoActivity) {
        this.activity = registerInfoActivity;
    }

    @Override
    public void onClick(View view) {
        activity.lbsDialog.dismiss();
        activity.locateEnabled = false;
        activity.collegeList.setVisibility(View.VISIBLE);
        activity.collegeEdit.requestFocus();
        activity.collegeEdit.setSelection(0);
        activity.collegeEdit.post(new ShowSoftInputRunnable(this));
    }
}
