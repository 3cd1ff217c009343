package com.lorvelix.ui.adapter;

import android.view.View;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.entity.FindUser;

/**
 * The answer to a friend request from the found-users list: on success the row's loading view
 * fades out and the row slides away; on failure the row shows its button again.
 */
class AddBuddyCallback implements ResponseCallback {
    final FoundUserListAdapter adapter;
    final FoundUserListAdapter.ViewHolder holder;
    final View rootView;
    final FindUser user;

    AddBuddyCallback(FoundUserListAdapter adapter, FoundUserListAdapter.ViewHolder holder, View rootView, FindUser user) {
        this.adapter = adapter;
        this.holder = holder;
        this.rootView = rootView;
        this.user = user;
    }

    @Override
    public void onResp(Object obj) {
        rootView.post(new Runnable() {
            @Override
            public void run() {
                FoundUserListAdapter.callFadeOutLoading(adapter, holder, rootView, user);
            }
        });
    }

    @Override
    public void onError(Object obj) {
        rootView.post(new Runnable() {
            @Override
            public void run() {
                adapter.invitedUsers.remove(user);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
