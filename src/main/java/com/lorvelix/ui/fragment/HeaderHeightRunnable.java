package com.lorvelix.ui.fragment;

class HeaderHeightRunnable implements Runnable {
    final BuddyFragment fragment;

    HeaderHeightRunnable(BuddyFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void run() {
        // This reads 0 if it runs before searchContainer has been laid out.
        fragment.fullHeight = fragment.searchContainer.getHeight();
    }
}
