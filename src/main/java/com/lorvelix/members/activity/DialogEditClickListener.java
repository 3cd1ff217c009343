package com.lorvelix.members.activity;

import android.view.View;

class DialogEditClickListener implements View.OnClickListener {
    final RegisterInfoActivity activity;

    DialogEditClickListener(RegisterInfoActivity registerInfoActivity) {
        this.activity = registerInfoActivity;
    }

    @Override
    public void onClick(View view) {
        activity.campusConfirmDialog.dismiss();
        activity.campusConfirmed = false;
        activity.campusListView.setVisibility(View.VISIBLE);
        activity.campusEdit.requestFocus();
        activity.campusEdit.setSelection(0);
        // Showing the keyboard is posted to the field so that it runs after the focus request. The
        // cursor is placed at the start.
        activity.campusEdit.post(new ShowSoftInputRunnable(this));
    }
}
