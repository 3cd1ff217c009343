package com.lorvelix.filter;

import com.lorvelix.concurrent.Job2;

/**
 * Started by refreshIfStale to request a fresh filter list.
 */
class RefreshFiltersTask extends Job2 {
    final FilterManager manager;

    RefreshFiltersTask(FilterManager manager) {
        this.manager = manager;
    }

    @Override
    protected void run() {
        manager.requestFilters();
    }
}
