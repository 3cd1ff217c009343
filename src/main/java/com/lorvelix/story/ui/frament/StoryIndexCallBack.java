/*
 * Applies a StoryIndexV3Info response for one page to StoryNewFragment. Page 1 resets the
 * fragment's page, caches the response under "story_index_cache_v3", redraws the list and then
 * loads the user's snapshots; later pages append only stories not already in the adapter. With
 * page areas present, the load-more state follows whether the page had stories, and the refresh
 * flag decides whether the pull-to-refresh indicator is finished.
 */
package com.lorvelix.story.ui.frament;

import com.lorvelix.common.prefs.ComponentCache;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.story.model.net.data.StoryIndexV3Info;
import com.lorvelix.story.controller.StoryListMapper;

class StoryIndexCallBack extends UICallBack<StoryIndexV3Info> {

    final StoryNewFragment fragment;
    final int page;
    final boolean refresh;

    StoryIndexCallBack(StoryNewFragment fragment, int page, boolean refresh) {
        this.fragment = fragment;
        this.page = page;
        this.refresh = refresh;
    }

    @Override
    public void onUICallBack(StoryIndexV3Info o) {
        handleIndexResult(o);
    }

    public void handleIndexResult(StoryIndexV3Info response) {
        // A detached fragment gets no updates, not even finishRefresh.
        if (fragment.isAdded()) {
            if (response != null) {
                if (null != response.pageAreas) {
                    if (page == 1) {
                        fragment.page = 1;
                        ComponentCache.getInstance().save("story_index_cache_v3", response);
                        fragment.refreshListView(response);
                        if (null == response.pageAreas.storyList || response.pageAreas.storyList.isEmpty()) {
                            fragment.applyLoadState(false);
                        } else {
                            fragment.applyLoadState(true);
                        }
                        fragment.loadMySnapshots();
                    } else {
                        if (null != response.pageAreas.storyList && !response.pageAreas.storyList.isEmpty()) {
                            fragment.adapter.appendItems(StoryListMapper.diffStories(fragment.adapter.getMediaStories(), response.pageAreas.storyList));
                            fragment.applyLoadState(true);
                        } else {
                            fragment.applyLoadState(false);
                        }
                    }
                } else {
                    // A response without pageAreas turns load-more off for any page.
                    fragment.applyLoadState(false);
                }
            }
            // Also reached when the response is null.
            if (refresh) {
                fragment.refreshLayout.finishRefresh();
            }
        }
    }
}
