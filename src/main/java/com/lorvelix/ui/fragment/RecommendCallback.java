/*
 * Network callback for the recommended-friends request. It casts the raw result or error and moves
 * the handling onto the fragment's UI thread via runOnUiThread. Success goes to
 * RecommendResultRunnable, while failure is logged here and then shown by RecommendFailRunnable.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.network.http.data.result.RecommandFriendResultData;
import com.lorvelix.utils.LogUtils;

class RecommendCallback implements NetCallback {

    final BuddyFragment fragment;

    RecommendCallback(BuddyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailed(Object error) {
        // Assumes the error object is a String; any other type throws at this cast.
        handleRecommendFail((String) error);
    }

    @Override
    public void onSuccess(Object result) {
        handleRecommendResult((RecommandFriendResultData) result);
    }


    public void handleRecommendResult(final RecommandFriendResultData result) {
        fragment.runOnUiThread(new RecommendResultRunnable(this, result));
    }

    public void handleRecommendFail(String error) {
        LogUtils.debug(BuddyFragment.TAG, "getRecommandFail:" + error);
        fragment.runOnUiThread(new RecommendFailRunnable(this));
    }
}
