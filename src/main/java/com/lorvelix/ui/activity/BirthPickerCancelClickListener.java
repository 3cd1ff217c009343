/*
 * Dismisses the dialog held in the birthday screen's sorryDialog when the picker's cancel control
 * is clicked.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class BirthPickerCancelClickListener implements View.OnClickListener {
    final EditBirthActivity activity;

    BirthPickerCancelClickListener(EditBirthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sorryDialog.dismiss();
    }
}
