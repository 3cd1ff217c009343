/*
 * Closes the back dialog first, then finishes the activity so the user leaves this screen.
 */
package com.lorvelix.members.activity;

import android.view.View;

class DialogExitClickListener implements View.OnClickListener {
    final RegisterInfoActivity activity;

    DialogExitClickListener(RegisterInfoActivity registerInfoActivity) {
        this.activity = registerInfoActivity;
    }

    @Override
    public void onClick(View view) {
        activity.backDialog.dismiss();
        activity.finish();
    }
}
