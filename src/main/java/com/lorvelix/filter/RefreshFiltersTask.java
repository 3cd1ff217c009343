/*
 * Wraps FilterManager.requestFilters in a ThreadPoolJob, which refreshIfStale starts when cached
 * filter data is missing or old.
 */
package com.lorvelix.filter;

import com.lorvelix.concurrent.ThreadPoolJob;

class RefreshFiltersTask extends ThreadPoolJob {
    final FilterManager manager;

    RefreshFiltersTask(FilterManager manager) {
        this.manager = manager;
    }

    @Override
    protected void run() {
        manager.requestFilters();
    }
}
