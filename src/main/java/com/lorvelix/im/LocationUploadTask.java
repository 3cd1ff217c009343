/*
 * Main-thread step of the location upload chain: while uploads are enabled, it re-checks the
 * upload interval and asks LocationEngine to refresh a stale location.
 */
package com.lorvelix.im;

import com.lorvelix.group.LocationEngine;

class LocationUploadTask implements Runnable {
    final ConnectManager manager;

    LocationUploadTask(ConnectManager connectManager) {
        manager = connectManager;
    }

    @Override
    public void run() {
        if (manager.locationUploadEnabled) {
            manager.updateLocationUpload();
            LocationEngine.getInstance().refreshLocationIfStale();
        }
    }
}
