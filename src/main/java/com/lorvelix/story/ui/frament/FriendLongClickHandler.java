/*
 * Adapter item handler that returns true after showing the menu, marking the event handled. It
 * returns false for a null item or an item without a user, leaving the event unhandled.
 */
package com.lorvelix.story.ui.frament;

import android.view.View;

import com.lorvelix.story.model.UserStoryGroup;
import com.lorvelix.story.ui.adapter.StoryPersonAdapter;

// Opens the friend menu for an item that has a user.
class FriendLongClickHandler implements StoryPersonAdapter.OnItemClickListener {
    private final StoryFriendFragment fragment;

    FriendLongClickHandler(StoryFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemClick(View view, int position, UserStoryGroup item) {
        if (item != null && item.user != null) {
            fragment.showFriendMenu(position, item.user, item);
            return true;
        }
        return false;
    }
}
