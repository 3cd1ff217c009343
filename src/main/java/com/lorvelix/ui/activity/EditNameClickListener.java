/*
 * On click, starts the activity's tag search flow with the user's current name as the hint,
 * passing codes 1004 and 1001.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class EditNameClickListener implements View.OnClickListener {
    final EditInfoListActivity activity;

    EditNameClickListener(EditInfoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startTagSearchWithHint(1004, activity.userInfo.name,
                1001);
    }
}
