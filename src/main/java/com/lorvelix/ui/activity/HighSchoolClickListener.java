/*
 * Starts the tag search with 1000 and code 10010, passing the current highschool value as a hint,
 * unlike the brand, star and hobby searches, which pass none.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class HighSchoolClickListener implements View.OnClickListener {
    final EditInfoListActivity activity;

    HighSchoolClickListener(EditInfoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startTagSearchWithHint(1000, activity.userDetail.highschool, 10010);
    }
}
