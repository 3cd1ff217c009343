/*
 * Receives a page of stories from the same user on the UI thread and copies the list's shared user
 * info onto each story. It then tells the pager activity whether more earlier stories exist, and
 * merges the page into the activity's local data together with the pending list given at
 * construction.
 */
package com.lorvelix.story.ui.activity;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.components.story.model.net.data.StorySameUserList;

import java.util.ArrayList;

class SameUserCallBack extends UICallBack {

    final StoryFinalPagerActivity activity;
    final ArrayList pendingList;

    SameUserCallBack(StoryFinalPagerActivity activity, ArrayList pendingList) {
        this.activity = activity;
        this.pendingList = pendingList;
    }

    @Override
    public void onUICallBack(Object result) {
        onUsersLoaded((StorySameUserList) result);
    }

    public void onUsersLoaded(StorySameUserList users) {
        // Nothing runs once the activity is destroyed or when no result arrived, so neither
        // callH5GetMoreBefore nor updateLocalData is called.
        if (activity.isDestory || users == null)
            return;
        if (users.list == null || users.list.isEmpty()) {
            activity.callH5GetMoreBefore(false);
        } else {
            // Each story's userInfo is replaced by the list-level userInfo, so every story in the
            // page reports the same author.
            for (StoryInfo info : users.list) {
                info.userInfo = users.userInfo;
            }
            activity.callH5GetMoreBefore(true);
        }
        // updateLocalData always receives a non-null list.
        if (users.list == null) {
            users.list = new ArrayList<>();
        }
        activity.updateLocalData(users.list, pendingList);
    }
}
