/*
 * Wraps FilterManager.loadLocalData in a ThreadPoolJob, which the FilterManager constructor
 * starts.
 */
package com.lorvelix.filter;

import com.lorvelix.concurrent.ThreadPoolJob;

class InitFiltersTask extends ThreadPoolJob {
    final FilterManager manager;

    InitFiltersTask(FilterManager manager) {
        this.manager = manager;
    }

    @Override
    protected void run() {
        manager.loadLocalData();
    }
}
