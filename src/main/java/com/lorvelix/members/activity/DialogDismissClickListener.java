/*
 * Closes the back dialog and leaves the activity open, unlike the exit listener, which also
 * finishes it.
 */
package com.lorvelix.members.activity;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final RegisterInfoActivity activity;

    DialogDismissClickListener(RegisterInfoActivity registerInfoActivity) {
        this.activity = registerInfoActivity;
    }

    @Override
    public void onClick(View view) {
        activity.backDialog.dismiss();
    }
}
