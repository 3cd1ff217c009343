/*
 * Applies one page of story dates to ProfileStoryFragment. The page replaces or extends
 * storyDates, nextCursor becomes the cdate of the last entry overall, and the whole list goes to
 * the adapter with r.priv.
 */
package com.lorvelix.ui.fragment.profile;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.story.model.net.data.StoryDateResult;

class StoryDateCallBack extends UICallBack {
    final ProfileStoryFragment fragment;
    final boolean append;

    StoryDateCallBack(ProfileStoryFragment fragment, boolean append) {
        this.fragment = fragment;
        this.append = append;
    }

    @Override
    public void onUICallBack(final Object t) {
        StoryDateResult r = (StoryDateResult) t;
        handleResult(r);
    }

    public void handleResult(StoryDateResult r) {
        // A null result or list changes nothing, not even the cursor.
        if (r == null || r.list == null) return;
        if (!append) {
            fragment.storyDates.clear();
        }
        fragment.storyDates.addAll(r.list);
        // An empty list keeps the previous cursor.
        if (fragment.storyDates.size() > 0) {
            fragment.nextCursor = fragment.storyDates.get(fragment.storyDates.size() - 1).cdate;
        }
        fragment.adapter.setStories(fragment.storyDates, r.priv);
        // Only an appended page that came back empty touches hasMore here, setting it to true.
        if (append && r.list.size() == 0) {
            fragment.hasMore = true;
        }
    }
}
