/*
 * Holds the process-wide filter catalogue: the category lists, an id-to-filter map, the downloaded
 * filters sorted by use, and the share ids. These are public or package fields that the callbacks
 * and tasks in this package write directly. The constructor starts InitFiltersTask, which runs
 * loadLocalData to restore cached data, mark download state from the filter folder and decide
 * whether to request a fresh list. FilterResponseCallback later replaces the lists and the map.
 * The requesting flag limits list requests to one at a time.
 */
package com.lorvelix.filter;

import android.util.Log;
import android.util.SparseArray;

import com.lorvelix.common.prefs.ComponentCache;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.network.http.data.FilterApi;
import com.lorvelix.network.http.data.domain.WXSFilterIDs;
import com.lorvelix.network.http.data.result.Filter;
import com.lorvelix.network.http.data.result.FilterList;
import com.lorvelix.network.http.data.result.FilterResponseData;
import com.lorvelix.utils.ContextManager;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FilterManager {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile FilterManager instance;
    public List<FilterList> filterLists;
    /**
     * Filters whose folder exists under filterDir, rebuilt by refreshLocalState and kept in usage
     * order by FilterUseTracker.
     */
    public List<Filter> downloadedFilters = new ArrayList<Filter>();
    public WXSFilterIDs shareFilterIds;
    public FilterResponseData responseData;
    public FilterDownloader<Filter> downloader = new FilterDownloader<Filter>();
    FilterLoadListener listener ;
    /**
     * Keyed by filter id and replaced as a whole by buildFilterMap results, so each lookup sees
     * one instance per id.
     */
    public SparseArray<Filter> filterMap = new SparseArray<Filter>();
    /**
     * Set before a list request and cleared by FilterResponseCallback on both success and failure;
     * volatile because pool jobs read and write it.
     */
    volatile boolean requesting;

    /**
     * Loading is handed to a job, so fields such as responseData and filterMap may still be empty
     * when getInstance first returns.
     */
    private FilterManager() {
        new InitFiltersTask(this).start();
    }

    public static FilterManager getInstance() {
        if (instance == null) {
            synchronized (FilterManager.class) {
                if (instance == null) {
                    instance = new FilterManager();
                }
            }
        }
        return instance;
    }

    /**
     * Refreshes when nothing is cached, or when the cached list is older than 43200000 ms (12
     * hours) and no request is running. With no cached data the requesting check is skipped here,
     * but requestFilters checks it again.
     */
    public void refreshIfStale() {
        if (responseData == null || ((System.currentTimeMillis() - responseData.time > 43200000L) && !requesting)) {
            new RefreshFiltersTask(this).start();
        }
    }

    /**
     * A mapped filter is reported at once if its downloadState is 2 and is otherwise downloaded.
     * An unknown id is fetched from the server, and FilterDownloadCallback then reuses any mapped
     * instance.
     */
    public void fetchFilter(int id, final NetCallback<Filter, String> callback) {
        if (filterMap != null) {
            Filter filter = filterMap.get(id);
            if (filter != null) {
                LogUtils.error("filter", "getDownloadFilter: has local filter" + filter.id);
                if (filter.downloadState == 2) {
                    callback.onSuccess(filter);
                } else {
                    downloadFilter(callback, filter);
                }
                return;
            }
        }
        new FilterApi().getFilter(id, new FilterDownloadCallback(this, callback));
    }

    /**
     * The Callable runs after the download finishes and reports the filter's final state to the
     * callback.
     */
    public void downloadFilter(final NetCallback<Filter, String> callback, Filter filter) {
        downloader.startDownload(filter, new FilterDownloadCallable(this, filter, callback));
    }

    /**
     * Builds a new map and also rewrites each category list in place, so a repeated id points at
     * the first instance seen. Example: ids [5,7] in one category and [7] in a later one; the
     * later 7 is replaced by the earlier object, so state set through the map shows in both lists.
     * A null category is skipped, but a category's inner list must not be null.
     */
    SparseArray<Filter> buildFilterMap(List<FilterList> filterLists) {
        Log.i("filter", "setFilters--");
        SparseArray<Filter> filterMap = new SparseArray<Filter>();
        if (filterLists != null) {
            for (int j = 0; j < filterLists.size(); j++) {
                FilterList filterList = filterLists.get(j);
                if (filterList != null) {
                    for (int k = 0; k < filterList.filterList.size(); k++) {
                        Filter filter = filterList.filterList.get(k);

                        // a filter listed in several categories shares the first instance with that id
                        if (filterMap.get(filter.id) != null) {
                            filterList.filterList.remove(filter);
                            filterList.filterList.add(k, filterMap.get(filter.id));
                        } else {
                            filterMap.put(filter.id, filter);
                        }
                    }
                }
            }
        }
        Log.i("filter", "setFilters--end");
        return filterMap;
    }

    /**
     * Only the first caller while no request is running sends one; other callers return until the
     * flag is cleared.
     */
    final void requestFilters() {
        if (!requesting) {
            requesting = true;
            new FilterApi().getFilters(new FilterResponseCallback(this));
        }
    }

    /**
     * Deletes each directory under filterDir whose name is not in filters; entries that are not
     * directories are only logged. filters must be non-null.
     */
    void cleanupUnused(ArrayList<String> filters) {
        File dir = new File(FilterDownloader.filterDir);
        String[] fs = dir.list();
        if (fs == null) {
            return;
        }
        for (int i = 0; i < fs.length; i++) {
            if (!filters.contains(fs[i])) {
                String dirpath = dir.getAbsolutePath() + File.separator + fs[i];
                File file = new File(dirpath);
                if (file.isDirectory()) {
                    FileUtils.deleteFile(file);
                }
                LogUtils.log("WLTest", dirpath + " deleted.");
            }
        }
    }

    /**
     * Clears downloadedFilters and rebuilds it from the map. A filter whose getZipName matches a
     * folder under filterDir gets state 2 and is added; any other filter gets 0. When filters is
     * non-null, the matched names are appended to it for cleanupUnused. Share ids are narrowed to
     * those still in the map and then saved, and if the folder list is null they are cleared. The
     * rebuilt list is sorted by usage at the end.
     */
    void refreshLocalState(ArrayList<String> filters) {
        downloadedFilters.clear();
        File dir = new File(FilterDownloader.filterDir);
        String[] fs = dir.list();

        if (fs != null) {
            ArrayList<Integer> shareIdList = null;
            boolean needUpdateShareList = false;

            if (shareFilterIds != null && shareFilterIds.wxShareFilterIds != null
                    && shareFilterIds.wxShareFilterIds.size() > 0) {
                needUpdateShareList = true;
                shareIdList = new ArrayList<Integer>();
            }
            ArrayList<String> localFilters = new ArrayList<String>();
            for (int i = 0; i < fs.length; i++) {
                localFilters.add(fs[i]);
            }

            for (int i = 0; i < filterMap.size(); i++) {
                Filter filter = filterMap.valueAt(i);
                if (needUpdateShareList) {
                    if (shareFilterIds.wxShareFilterIds.contains(filter.id)) {
                        shareIdList.add(filter.id);
                    }
                }
                String filePath = filter.getZipName();
                if (localFilters.contains(filePath)) {
                    if (filters != null) {
                        filters.add(filePath);
                    }
                    downloadedFilters.add(filter);
                    filter.downloadState = 2;
                } else {
                    filter.downloadState = 0;
                }
            }

            // Example: stored share ids [3,9] with only 3 in the map leaves [3].
            if (needUpdateShareList) {
                shareFilterIds.wxShareFilterIds = shareIdList;
                ComponentCache.getInstance().save(shareFilterIds);
            }
        } else {
            for (int i = 0; i < filterMap.size(); i++) {
                Filter filter = filterMap.valueAt(i);
                filter.downloadState = 0;
            }

            if (shareFilterIds != null && shareFilterIds.wxShareFilterIds != null
                    && shareFilterIds.wxShareFilterIds.size() > 0) {
                shareFilterIds.wxShareFilterIds.clear();
                ComponentCache.getInstance().save(shareFilterIds);
            }
        }

        FilterUseTracker.getInstance().sortByUsage(downloadedFilters);
    }

    public void sortFilters() {
        FilterUseTracker.getInstance().sortByUsage(downloadedFilters);
    }

    public void setListener(FilterLoadListener filterLoadListener) {
        listener = filterLoadListener;
    }

    public void removeListener(FilterLoadListener filterLoadListener) {
        if (listener == filterLoadListener) {
            listener = null;
        }
    }

    /**
     * Receives true after local data loads or after a good list response, and false when a
     * response is empty or the request fails.
     */
    public static interface FilterLoadListener {
        public void onLoaded(boolean isSuccess);
    }

    /**
     * Reads the share ids and the last list from ComponentCache, falling back to an empty
     * WXSFilterIDs, then builds the map and marks download state. The listener is told true even
     * when nothing was cached. A list request follows on first run, when no lists exist, or when
     * the cached data is older than 2592000000 ms (30 days).
     */
    final void loadLocalData() {
        if (shareFilterIds == null) {
            shareFilterIds = ComponentCache.getInstance().load(WXSFilterIDs.class);
        }

        if (shareFilterIds == null) {
            shareFilterIds = new WXSFilterIDs();
        }

        if (responseData == null) {
            responseData = ComponentCache.getInstance().load(FilterResponseData.class);
        }
        if (responseData != null) {
            filterLists = responseData.list;
            filterMap = buildFilterMap(filterLists);
            refreshLocalState(null);
        }

        if (listener != null)
            listener.onLoaded(true);

        if (ContextManager.getInstance().isFirstRun()) {
            requestFilters();
        } else if (filterLists == null) {
            requestFilters();
        } else if (responseData != null && (System.currentTimeMillis() - responseData.time > 2592000000L)) {
            requestFilters();
        }
    }
}
