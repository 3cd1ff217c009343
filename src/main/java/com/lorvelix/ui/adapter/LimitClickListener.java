/*
 * Opens the adapter's limit dialog when a disabled row is clicked, using the context of the list
 * parent captured when the row was bound.
 */
package com.lorvelix.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

class LimitClickListener implements View.OnClickListener {
    final UGCSelectAdapter adapter;
    final ViewGroup parent;

    LimitClickListener(UGCSelectAdapter adapter, ViewGroup parent) {
        this.adapter = adapter;
        this.parent = parent;
    }
    @Override
    public void onClick(View v) {
        adapter.showLimitDialog(parent.getContext());
    }
}
