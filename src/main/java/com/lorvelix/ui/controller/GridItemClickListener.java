/*
 * Forwards a click on one grid cell to the menu's tab item click listener, passing no parent view
 * and the stored position as both position and id.
 */
package com.lorvelix.ui.controller;

import android.view.View;

class GridItemClickListener implements View.OnClickListener {
    final CameraFilterMenu.TabAdapter holder;
    final int position;

    GridItemClickListener(CameraFilterMenu.TabAdapter adapter, int pos) {
        holder = adapter;
        position = pos;
    }

    @Override
    public void onClick(View view) {
        holder.menu.tabItemClickListener.onItemClick(null, view, position, position);
    }
}
