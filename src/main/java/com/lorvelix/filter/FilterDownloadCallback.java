/*
 * Handles a single-filter lookup answered by the server, which UICallBack delivers through
 * onUICallBack.
 */
package com.lorvelix.filter;

import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.network.http.data.result.Filter;

class FilterDownloadCallback extends UICallBack {
    final FilterManager manager;
    final NetCallback callback;

    FilterDownloadCallback(FilterManager manager, NetCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onUICallBack(Object o) {
        handleFilter((Filter) o);
    }

    /**
     * If the manager's map already holds a filter with the same id, that instance replaces the
     * response, so the shared object and its current downloadState are what get reported or
     * downloaded. A null response goes straight to onFailed. A filter that is not yet downloaded
     * starts FilterManager.downloadFilter with the same callback.
     */
    public void handleFilter(Filter response) {
        if (response != null) {
            if (manager.filterMap != null && manager.filterMap.get(response.id) != null) {
                response = manager.filterMap.get(response.id);
            }
            if (response.downloadState == 2) {
                callback.onSuccess(response);
            } else {
                manager.downloadFilter(callback, response);
            }
        } else {
            callback.onFailed("null");
        }
    }
}
