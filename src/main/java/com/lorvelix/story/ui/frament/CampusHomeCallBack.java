/*
 * Applies the first-page campus home response to StorySchoolFragment: it records campus state,
 * caches the response under "story_home_cache_campus", redraws the list and sets the load-more
 * state. The refresh flag only decides whether the pull-to-refresh indicator is finished
 * afterwards.
 */
package com.lorvelix.story.ui.frament;

import com.lorvelix.common.prefs.ComponentCache;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.story.net.data.CampusHomeResult;

class CampusHomeCallBack extends UICallBack<CampusHomeResult> {

    final StorySchoolFragment fragment;
    final boolean refresh;

    CampusHomeCallBack(StorySchoolFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onUICallBack(CampusHomeResult o) {
        handleHomeResult(o);
    }

    public void handleHomeResult(CampusHomeResult response) {
        // A detached fragment gets no updates at all, not even finishRefresh.
        if (fragment.isAdded()) {
            if (response != null) {
                fragment.loadNeeded = response.isCampusOpen();
                fragment.campusId = response.nearCampusLink;
                if (null != response.storyPart) {
                    fragment.page = 1;
                    ComponentCache.getInstance().save("story_home_cache_campus", response);
                    fragment.refreshListView(response);
                    // A non-empty part1 forces loadNeeded to true even when isCampusOpen returned
                    // false.
                    if (null == response.storyPart.part1 || response.storyPart.part1.isEmpty()) {
                    } else {
                        fragment.loadNeeded = true;
                    }

                    // part2 decides whether more pages are offered: empty or null calls the
                    // no-argument applyLoadState, non-empty passes true.
                    if (null == response.storyPart.part2 || response.storyPart.part2.isEmpty()) {
                        fragment.applyLoadState();
                    } else {
                        fragment.applyLoadState(true);
                    }
                } else {
                    fragment.applyLoadState();
                }
            }
            // Also reached for a null response, so the refresh indicator is finished either way.
            if (refresh) {
                fragment.refreshLayout.finishRefresh();
            }
        }
    }
}
