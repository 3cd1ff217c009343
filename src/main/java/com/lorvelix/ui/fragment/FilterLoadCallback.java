package com.lorvelix.ui.fragment;

class FilterLoadCallback implements Runnable {
    final FilterLoadTask task;
    final boolean needTracking;

    FilterLoadCallback(FilterLoadTask task, boolean needTracking) {
        this.task = task;
        this.needTracking = needTracking;
    }

    @Override
    public void run() {
        // This passes the flag FilterLoadTask computed: true only when no music is playing and getResourceList()
        // was non-empty.
        this.task.fragment.setFaceTracking(this.needTracking);
    }
}
