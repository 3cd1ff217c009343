/*
 * Applies the result of a filter-list request to FilterManager. A good response is timestamped and
 * compared category by category with the old lists to set hasNew flags. It then becomes the new
 * map and lists, is matched against the filter folder (which deletes folders for filters no longer
 * listed) and is cached. Every path tells the listener the outcome and clears the requesting flag,
 * which allows the next request.
 */
package com.lorvelix.filter;

import android.util.SparseArray;

import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.common.prefs.ComponentCache;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.network.http.data.result.Filter;
import com.lorvelix.network.http.data.result.FilterList;
import com.lorvelix.network.http.data.result.FilterResponseData;

import java.util.ArrayList;

class FilterResponseCallback implements NetCallback {
    final FilterManager manager;

    FilterResponseCallback(FilterManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Object o) {
        handleResponse((FilterResponseData) o);
    }

    @Override
    public void onFailed(Object script) {
        handleFailure((String) script);
    }

    /**
     * Categories are matched on categoryId. A higher version sets hasNew, an equal version keeps
     * the old flag, a lower version leaves the response's value, and a category that did not exist
     * before is marked new. Example: old version 3 and new version 4 gives hasNew true. With no
     * previous lists, only the first category is flagged.
     */
    public void handleResponse(FilterResponseData response) {
        if (response != null && response.list != null) {
            response.time = System.currentTimeMillis();
            manager.responseData = response;

            if (manager.filterLists != null) {
                boolean versionRaised = false;
                for (int i = 0; i < response.list.size(); i++) {
                    FilterList newList = response.list.get(i);
                    boolean oldFilter = false;
                    for (int j = 0; j < manager.filterLists.size(); j++) {
                        FilterList oldList = manager.filterLists.get(j);
                        if (oldList.categoryId != newList.categoryId) {
                            continue;
                        }

                        if (newList.version > oldList.version) {
                            newList.hasNew = true;
                            versionRaised = true;
                        } else if (newList.version == oldList.version) {
                            newList.hasNew = oldList.hasNew;
                        }

                        oldFilter = true;
                        break;
                    }
                    // versionRaised stays true once set, so every later category in the loop also
                    // calls updateTime with the response time.
                    if (versionRaised) {
                        HandlerRegistry.getInstance().taskHandler.updateTime(manager.responseData.time);
                    }
                    if (!oldFilter) {
                        newList.hasNew = true;
                    }
                }
            } else {
                if (response.list.size() > 0) {
                    response.list.get(0).hasNew = true;
                }
            }

            // refreshLocalState fills validFiltersNames with the folder names of downloaded
            // filters, and cleanupUnused then deletes the rest, so the new map must be set before
            // these two calls.
            SparseArray<Filter> filterMapCopy = manager.buildFilterMap(response.list);
            manager.filterLists = response.list;
            manager.filterMap = filterMapCopy;
            ArrayList<String> validFiltersNames = new ArrayList<String>();

            manager.refreshLocalState(validFiltersNames);
            manager.cleanupUnused(validFiltersNames);

            ComponentCache.getInstance().save(response);
            if (manager.listener != null)
                manager.listener.onLoaded(true);
        } else {
            if (manager.listener != null)
                manager.listener.onLoaded(false);
        }
        manager.requesting = false;
    }

    public void handleFailure(String script) {
        if (manager.listener != null)
            manager.listener.onLoaded(false);
        manager.requesting = false;
    }
}
