/*
 * Completes a download started from a grid tap. On success it records the filter's use and puts it
 * at the front of downloadedFilters, so it shows first on the "my" page right after the settings
 * cell. It then rebinds both the "my" grid and the grid that was tapped.
 */
package com.lorvelix.ui.controller;

import android.widget.BaseAdapter;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.filter.FilterUseTracker;
import com.lorvelix.network.http.data.result.Filter;

class FilterDownloadedCallback extends UICallBack {
    final Filter filter;
    final CameraFilterMenu owner;
    final CameraFilterMenu.FilterGridAdapter adapter;
    FilterDownloadedCallback(CameraFilterMenu owner,Filter filter,CameraFilterMenu.FilterGridAdapter adapter) {
        this.owner=owner;
        this.filter=filter;
        this.adapter=adapter;
    }

    @Override
    public void onUICallBack(Object object) {
        handleAdded((Filter)object);
    }

    public void handleAdded(Filter downloaded){
        if (downloaded != null){
            FilterUseTracker.getInstance().recordUse(filter);
            // Inserts the filter held by this callback, not the returned object, so the "my" page
            // shows the same instance the tapped grid holds.
            owner.filterManager.downloadedFilters.add(0, filter);
        }
        ((BaseAdapter)owner.gridViews.get(0).getAdapter()).notifyDataSetChanged();
        adapter.notifyDataSetChanged();
    }
}
