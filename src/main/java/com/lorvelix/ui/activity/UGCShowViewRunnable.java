/*
 * When run, makes the edit activity's action bar visible again.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class UGCShowViewRunnable implements Runnable {
    final NewUGCEditActivity.PanelListener owner;

    UGCShowViewRunnable(NewUGCEditActivity.PanelListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.actionBar.setVisibility(View.VISIBLE);
    }
}
