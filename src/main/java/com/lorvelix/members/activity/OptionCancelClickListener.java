/*
 * Closes the enrollment year dialog without copying defaultYear into enrollYear.
 */
package com.lorvelix.members.activity;

import android.view.View;

class OptionCancelClickListener implements View.OnClickListener {
    final RegisterInfoActivity activity;

    OptionCancelClickListener(RegisterInfoActivity registerInfoActivity) {
        this.activity = registerInfoActivity;
    }

    @Override
    public void onClick(View view) {
        activity.yearDialog.dismiss();
    }
}
