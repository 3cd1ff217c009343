/*
 * Long press on a pager image opens the activity's menu and returns true, which consumes the event
 * so no click also fires.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class ImagePagerLongClickListener implements View.OnLongClickListener {
    final ImagePagerActivity activity;

    ImagePagerLongClickListener(ImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.showMineMenu();
        return true;
    }
}
