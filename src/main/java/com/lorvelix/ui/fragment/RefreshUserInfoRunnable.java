/*
 * Redraws MeFragment's views on the main thread after UserInfoCallback has stored fresh user info.
 */
package com.lorvelix.ui.fragment;

class RefreshUserInfoRunnable implements java.lang.Runnable {
    final UserInfoCallback callback;

    RefreshUserInfoRunnable(UserInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.updateViews();
    }
}
