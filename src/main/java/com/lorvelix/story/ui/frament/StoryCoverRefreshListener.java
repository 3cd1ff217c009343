/*
 * When the pull-to-refresh gesture completes, reloads the cover list by calling refresh(true) on
 * the fragment.
 */
package com.lorvelix.story.ui.frament;

import com.lorvelix.ui.refresh.CompleteListener;

// 刷新事件
class StoryCoverRefreshListener implements CompleteListener {
    private final StoryFriendCoverFragment fragment;

    StoryCoverRefreshListener(StoryFriendCoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        fragment.refresh(true);
    }
}
