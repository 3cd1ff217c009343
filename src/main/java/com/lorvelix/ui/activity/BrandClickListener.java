/*
 * Starts the activity's tag search with 1001 and 1007; 1007 is the value InfoTagClickListener maps
 * to the like_brand list.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class BrandClickListener implements View.OnClickListener {
    final EditInfoListActivity activity;

    BrandClickListener(EditInfoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startTagSearch(1001, 1007);
    }
}
