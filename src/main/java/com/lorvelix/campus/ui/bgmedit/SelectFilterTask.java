/*
 * Deferred call that replays CameraFilterPanel.selectFilter with the stored name once the panel's
 * tabs exist.
 */
package com.lorvelix.campus.ui.bgmedit;

class SelectFilterTask implements Runnable {
    final CameraFilterPanel panel;
    final String name;

    SelectFilterTask(CameraFilterPanel panel, String name) {
        this.panel = panel;
        this.name = name;
    }

    @Override
    public void run() {
        panel.selectFilter(name);
    }
}
