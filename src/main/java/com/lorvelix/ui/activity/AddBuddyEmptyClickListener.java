/*
 * Click listener that keeps a reference to the add-buddy activity but takes no action when
 * clicked.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class AddBuddyEmptyClickListener implements View.OnClickListener {
    final AddBuddyActivity activity;

    AddBuddyEmptyClickListener(AddBuddyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
