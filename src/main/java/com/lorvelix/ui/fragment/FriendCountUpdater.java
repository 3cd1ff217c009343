package com.lorvelix.ui.fragment;

import android.view.View;

import com.lorvelix.network.http.data.result.FriendListResult;

class FriendCountUpdater implements Runnable {
    final FriendListCallback callback;
    final FriendListResult result;

    FriendCountUpdater(FriendListCallback callback, FriendListResult result) {
        this.callback = callback;
        this.result = result;
    }

    @Override public void run() {
        // Only a positive count makes the label visible. A zero count never hides it, but the text
        // still becomes "0".
        if (result.friend_count > 0) {
            callback.fragment.myFriendRightText.setVisibility(View.VISIBLE);
        }
        callback.fragment.myFriendRightText.setText(result.friend_count + "");
    }
}
