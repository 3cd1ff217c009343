/*
 * When pull-to-refresh completes, reloads the new-stories fragment by calling
 * refreshWithMyStory(true).
 */
package com.lorvelix.story.ui.frament;

import com.lorvelix.ui.refresh.CompleteListener;

class NewFragmentRefreshListener implements CompleteListener {
    private final StoryNewFragment fragment;

    NewFragmentRefreshListener(StoryNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        fragment.refreshWithMyStory(true);
    }
}
