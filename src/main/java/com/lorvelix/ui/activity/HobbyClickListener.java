/*
 * Starts the tag search with 1003 and 1009; any code other than 1007 or 1008 falls to the hobbies
 * list in InfoTagClickListener.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class HobbyClickListener implements android.view.View.OnClickListener {
    final EditInfoListActivity activity;

    HobbyClickListener(EditInfoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startTagSearch(1003, 1009);
    }
}
