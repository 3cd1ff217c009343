package com.lorvelix.callback;

/**
 * Told by the profile's tab fragments how their content scrolls, so the header can follow.
 */
public interface ScrollListener {
    void onScrollStateChanged(int state);

    void onEmptyStateChanged(int index, boolean empty);

    void onScroll(float y);
}
