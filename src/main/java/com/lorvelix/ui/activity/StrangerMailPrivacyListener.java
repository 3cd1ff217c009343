/*
 * On click, starts the privacy activity from the stranger mail activity without extras, leaving
 * the current activity open.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.view.View;

class StrangerMailPrivacyListener implements View.OnClickListener {
    final StrangerMailActivity activity;

    StrangerMailPrivacyListener(StrangerMailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PrivacyActivity.class);
        activity.startActivity(intent);
    }
}
