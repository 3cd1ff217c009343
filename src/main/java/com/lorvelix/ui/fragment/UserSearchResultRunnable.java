/*
 * Applies a page of user-search results on the UI thread. It appends the users to the fragment's
 * lists, or shows the not-found dialog when nothing came back.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.network.http.data.result.UserSearchResult;

class UserSearchResultRunnable implements Runnable {
    final UserSearchCallback callback;
    final UserSearchResult result;

    UserSearchResultRunnable(UserSearchCallback callback, UserSearchResult result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.fragment.dismissProgressDialog();
        callback.fragment.loading = false;
        if (result != null && result.users.size() > 0) {
            callback.fragment.totalCount = result.totalcount;
            callback.fragment.searchResults.addAll(result.users);
            // pageIndex becomes the count gathered so far, e.g. 20 after a first page of 20 and 40
            // after a second.
            callback.fragment.pageIndex = callback.fragment.searchResults.size();
            callback.fragment.displayedUsers.addAll(result.users);
            callback.fragment.classmatesAdapter.notifyDataSetChanged();
        } else {
            // A null result or an empty page leaves totalCount and both lists unchanged.
            callback.fragment.showNotFoundDialog();
        }
    }
}
