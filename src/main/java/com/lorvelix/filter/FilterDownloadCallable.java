/*
 * Reports the outcome of one filter download to the caller's NetCallback once ZipDownloadListener
 * has finished and written the filter's downloadState.
 */
package com.lorvelix.filter;

import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.network.http.data.result.Filter;
import com.lorvelix.utils.LogUtils;

import java.util.concurrent.Callable;

class FilterDownloadCallable implements Callable{
    final FilterManager manager;
    final Filter filter ;
    final NetCallback callback;

    FilterDownloadCallable(FilterManager manager, Filter filter, NetCallback callback) {
        this.manager = manager;
        this.filter = filter;
        this.callback = callback;
    }

    @Override
    public Object call() throws Exception {
        return notifyResult();
    }

    /**
     * Reads the state that ZipDownloadListener just set: 2 means the archive unzipped, so the
     * callback gets the filter, and any other value goes to onFailed. It returns null because the
     * Void result is never used.
     */
    public Void notifyResult() throws Exception {
        if (filter.downloadState == 2) {
            callback.onSuccess(filter);
            LogUtils.error("filter", "filterManager-downloadFilter: download-success" + filter.id);
        } else {
            callback.onFailed("null");
        }
        return null;
    }
}
