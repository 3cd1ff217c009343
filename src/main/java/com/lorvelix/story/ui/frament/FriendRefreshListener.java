/*
 * When the pull-to-refresh gesture completes, reloads the friend stories by calling
 * refreshFriendStories(true) on the fragment.
 */
package com.lorvelix.story.ui.frament;

import com.lorvelix.ui.refresh.CompleteListener;

class FriendRefreshListener implements CompleteListener {
    private final StoryFriendFragment fragment;

    FriendRefreshListener(StoryFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        fragment.refreshFriendStories(true);
    }
}
