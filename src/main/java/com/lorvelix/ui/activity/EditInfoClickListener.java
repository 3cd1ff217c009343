/*
 * Calls the profile edit activity's showRelaDialog when the attached view is clicked.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class EditInfoClickListener implements View.OnClickListener {
    final EditInfoListActivity activity;

    EditInfoClickListener(EditInfoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showRelaDialog();
    }
}
