/*
 * Opens pager page i + 1 for tab i, because page 0 is the "my" page and has no entry in the tab
 * list.
 */
package com.lorvelix.ui.controller;

import android.view.View;
import android.widget.AdapterView;

class FilterTabClickListener implements AdapterView.OnItemClickListener {
    final CameraFilterMenu owner;

    FilterTabClickListener(CameraFilterMenu owner) {
        this.owner=owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        owner.viewPager.setCurrentItem(i + 1, true);
    }
}
