/*
 * Finishes the stranger mail activity when the bound view is clicked.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class StrangerMailCloseListener implements View.OnClickListener {
    final StrangerMailActivity activity;

    StrangerMailCloseListener(StrangerMailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
