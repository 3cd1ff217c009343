/*
 * On the UI thread, closes the fragment's progress dialog, logs the error text and shows a
 * search-failed toast.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.utils.LogUtils;

class UserSearchFailRunnable implements Runnable {
    final UserSearchCallback callback;
    final String error;

    UserSearchFailRunnable(UserSearchCallback callback, String error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        callback.fragment.dismissProgressDialog();
        LogUtils.debug(BuddyFragment.TAG, "search_classmates_fail:" + error);
        callback.fragment.showToast("查找失败!");
    }
}
