/*
 * Tells the adapter of one filter pager grid, chosen by the stored position, that its data changed
 * so that grid redraws.
 */
package com.lorvelix.ui.controller;

import android.widget.BaseAdapter;

class AdapterRefreshRunnable implements Runnable {
    final CameraFilterMenu.FilterPagerAdapter holder;
    final int position;

    AdapterRefreshRunnable(CameraFilterMenu.FilterPagerAdapter adapter, int pos) {
        holder = adapter;
        position = pos;
    }

    @Override
    public void run() {
        ((BaseAdapter) holder.menu.gridViews.get(position).getAdapter()).notifyDataSetChanged();
    }
}
