package com.lorvelix.ui.fragment.profile;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.network.http.data.result.FriendListResult;

class FriendListCallBack extends UICallBack {
    final ProfileBuddyFragment fragment;
    final boolean append;

    FriendListCallBack(ProfileBuddyFragment fragment, boolean append) {
        this.fragment = fragment;
        this.append = append;
    }

    @Override
    public void onUICallBack(Object t) {
        FriendListResult friendListResult = (FriendListResult) t;
        setFriendList(friendListResult);
    }

    /**
     * A null result or friend list returns early, leaving users unchanged; loading is cleared
     * either way, so a later scroll can load the page again.
     */
    public void setFriendList(FriendListResult result) {
        if (result == null || result.friends == null) {
            fragment.loading = false;
            return;
        }
        if (!append) {
            fragment.users.clear();
        }
        fragment.users.addAll(result.friends);
        // The next page offset equals the loaded count: 20 loaded plus 10 appended gives 30.
        fragment.offset = fragment.users.size();
        fragment.adapter.setUsers(fragment.users);
        fragment.loading = false;
    }
}
