package com.lorvelix.ui.fragment;

class ReloadRunnable implements Runnable {
    final BuddyFragment fragment;

    ReloadRunnable(BuddyFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void run() {
        // This wraps collapseSearch() so it can be posted or delayed.
        fragment.collapseSearch();
    }
}
