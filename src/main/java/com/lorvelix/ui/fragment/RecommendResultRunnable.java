/*
 * Applies a recommended-friends result to BuddyFragment on the UI thread. It stores both rank
 * URLs, shows the department row only when its URL is non-empty, and replaces searchResultsCache
 * with the new list. Outside discover mode it only updates the count badge. In discover mode it
 * hides the badge, copies the cache into displayedUsers and refreshes the classmates adapter.
 */
package com.lorvelix.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.lorvelix.network.http.data.result.RecommandFriendResultData;
import com.lorvelix.utils.LogUtils;

class RecommendResultRunnable implements Runnable {
    final RecommendCallback callback;
    final RecommandFriendResultData result;

    RecommendResultRunnable(RecommendCallback callback, RecommandFriendResultData result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        if (result != null) {
            callback.fragment.schoolUrl = result.campusRank;
            callback.fragment.departmentUrl = result.campusDeptRank;
            callback.fragment.departmentLayout.setVisibility(TextUtils.isEmpty(callback.fragment.departmentUrl) ? View.GONE : View.VISIBLE);
            // Clearing before addAll makes each result replace the cache instead of adding to it.
            callback.fragment.searchResultsCache.clear();
            callback.fragment.searchResultsCache.addAll(result.list);
            if(!callback.fragment.discoverMode){
                if(callback.fragment.searchResultsCache.size()>0){
                    callback.fragment.discoverCountText.setVisibility(View.VISIBLE);
                    // The badge is capped at 99, e.g. 150 recommendations show "99" and 12 show
                    // "12".
                    int count = callback.fragment.searchResultsCache.size() > 99 ? 99 : callback.fragment.searchResultsCache.size();
                    callback.fragment.discoverCountText.setText(count + "");
                } else {
                    callback.fragment.discoverCountText.setVisibility(View.GONE);
                }
            } else {
                callback.fragment.discoverCountText.setVisibility(View.GONE);
                callback.fragment.displayedUsers.clear();
                callback.fragment.displayedUsers.addAll(callback.fragment.searchResultsCache);
                callback.fragment.classmatesAdapter.notifyDataSetChanged();
            }
        } else {
            // A null result only shows an error toast and logs, leaving the fragment's state
            // unchanged.
            callback.fragment.showToast("数据错误");
            LogUtils.debug(BuddyFragment.TAG, "recommandFriendResultData == null");
        }
    }
}
