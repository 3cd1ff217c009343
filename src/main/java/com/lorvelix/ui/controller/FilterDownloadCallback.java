/*
 * Handles the result of CameraFilterMenu.downloadFilter. When nothing is selected yet, it marks
 * the matching entry in filterMap as downloaded (state 2), selects it, and reports its unzip path
 * to the menu's selectListener. A null result reports "no filter" instead.
 */
package com.lorvelix.ui.controller;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.network.http.data.result.Filter;
import com.lorvelix.utils.LogUtils;

class FilterDownloadCallback extends UICallBack {
    final CameraFilterMenu owner;
    /**
     * Holds the value given to downloadFilter, which passes the filter id; it is used as the key
     * into filterMap.
     */
    final int position;
    FilterDownloadCallback(CameraFilterMenu owner, int position) {
        this.owner=owner;
        this.position=position;
    }

    @Override
    public void onUICallBack(Object object) {
        handleDownloaded((Filter)object);
    }

    public void handleDownloaded(Filter filter){
        if(filter!=null){
            // An existing selection is kept: the downloaded filter is neither selected nor
            // reported when currentFilter is already set.
            if (owner.currentFilter == null) {
                if (owner.filterManager.filterMap!=null&&owner.filterManager.filterMap.get(position) != null) {
                    owner.currentFilter = owner.filterManager.filterMap.get(position);
                    if (owner.currentFilter != null)
                        LogUtils.error("filter", "download-filter:" + owner.currentFilter.id);
                    else
                        LogUtils.error("filter", "download-filter-null");
                    if (owner.currentFilter != null)
                        owner.currentFilter.downloadState = 2;
                }
                LogUtils.error("filter", "setFirstFilter:" + filter.id);
                if (owner.selectListener != null)
                    owner.selectListener.onResult(1, owner.filterManager.downloader.getUnzipPath(filter), filter.id);
                // Refreshing the pager rebinds every grid with the new selection; a failure here
                // is only logged.
                if (owner.viewPager != null) {
                    try {
                        owner.viewPager.getAdapter().notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }else {
            if (owner.selectListener != null)
                owner.selectListener.onResult(1, null, -1);
        }
    }
}
