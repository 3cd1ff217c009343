/*
 * Runs on the UI thread and shows the fragment's failure toast for the recommended-friends
 * request.
 */
package com.lorvelix.ui.fragment;

class RecommendFailRunnable implements Runnable {
    final RecommendCallback callback;

    RecommendFailRunnable(RecommendCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.showToast("获取推荐好友失败");
    }
}
