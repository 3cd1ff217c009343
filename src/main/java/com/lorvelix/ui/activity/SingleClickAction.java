/*
 * Single-click handler that asks EditInfoListActivity to load the department list;
 * SingleClickListener decides which clicks reach onSingleClick.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.listener.SingleClickListener;

class SingleClickAction extends SingleClickListener {
    final EditInfoListActivity activity;

    SingleClickAction(EditInfoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.loadDepartments();
    }
}
