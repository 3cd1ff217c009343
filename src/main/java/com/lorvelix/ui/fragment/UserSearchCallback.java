/*
 * Network callback for a user search. It casts the raw result or error and hands it to
 * UserSearchResultRunnable or UserSearchFailRunnable on the fragment's UI thread.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.network.http.data.result.UserSearchResult;

class UserSearchCallback implements NetCallback {
    final BuddyFragment fragment;

    UserSearchCallback(BuddyFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onFailed(Object error) {
        handleSearchFail((String)error);
    }

    @Override
    public void onSuccess(Object result) {
        handleSearchResult((UserSearchResult)result);
    }

    public void handleSearchResult(final UserSearchResult result) {
        fragment.runOnUiThread(new UserSearchResultRunnable(this, result));
    }


    public void handleSearchFail(String error) {
        // On failure the loading flag is cleared here, on the callback's thread, before posting;
        // on success the runnable clears it instead.
        fragment.loading = false;
        fragment.runOnUiThread(new UserSearchFailRunnable(this, error));
    }
}
