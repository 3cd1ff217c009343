package com.lorvelix.filter;

import com.lorvelix.concurrent.Job2;

/**
 * Started from the FilterManager constructor; loads cached data and decides whether to fetch.
 */
class InitFiltersTask extends Job2 {
    final FilterManager manager;

    InitFiltersTask(FilterManager manager) {
        this.manager = manager;
    }

    @Override
    protected void run() {
        manager.loadLocalData();
    }
}
