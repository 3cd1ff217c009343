package com.lorvelix.ui.fragment;

class RefreshDataTask implements Runnable {
    final BuddyFragment fragment;

    RefreshDataTask(final BuddyFragment owner) {
        this.fragment = owner;
    }


    @Override
    public void run() {
        // Unlocks the scrolling that the pull-down locked.
        fragment.layoutManager.setScrollEnabled(true);
    }
}
