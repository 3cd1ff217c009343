/*
 * Closes the add-buddy screen when the attached view is clicked, by finishing the activity it was
 * built with.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class AddBuddyCloseClickListener implements View.OnClickListener {
    final AddBuddyActivity activity;

    AddBuddyCloseClickListener(AddBuddyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
