/*
 * Starts the tag search with 1002 and 1008; 1008 is the value InfoTagClickListener maps to the
 * like_superstar list.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class SuperstarClickListener implements View.OnClickListener {
    final EditInfoListActivity activity;

    SuperstarClickListener(EditInfoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startTagSearch(1002, 1008);
    }
}
