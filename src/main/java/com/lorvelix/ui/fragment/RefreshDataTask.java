package com.lorvelix.ui.fragment;

class RefreshDataTask implements Runnable {
    final BuddyFragment fragment;

    RefreshDataTask(final BuddyFragment owner) {
        this.fragment = owner;
    }


    @Override
    public void run() {
        // Asks layoutManager to refresh, passing true.
        fragment.layoutManager.refresh(true);
    }
}
