/*
 * Click handler whose only action is dismissing the activity's dialog.
 */
package com.lorvelix.members.activity;

import android.view.View;

class SearchDialogDismissListener implements View.OnClickListener {

    final SearchAndAddBuddyActivity activity;


    SearchDialogDismissListener(SearchAndAddBuddyActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
