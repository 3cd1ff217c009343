/*
 * Looks up the description for the controller's filterName when it runs, not when queued, and
 * passes it to the GL view; PlayPreparedNormalListener hands it to glView.queueEvent.
 */
package com.lorvelix.ui.controller;

import com.lorvelix.model.CameraFilterManager;

class ApplyFilterRunnable implements Runnable {

    final PlayPreparedNormalListener parent;

    ApplyFilterRunnable(PlayPreparedNormalListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.controller.glView.setFilterWithConfig(CameraFilterManager.getInstance().getFilterDescription(parent.controller.filterName));
    }
}
