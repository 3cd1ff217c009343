/*
 * Lets the pull-to-refresh layout start a pull only while the cover fragment's recyclerView is
 * scrolled to its top; the view argument is ignored.
 */
package com.lorvelix.story.ui.frament;

import android.view.View;

import com.lorvelix.ui.refresh.QDPullToRefreshLayout;
import com.lorvelix.utils.ScrollUtils;

// 这个接口主要是检测是否可以拉动了，这里检测是否PullableView是否是scroll的最顶端，如果不是则不让拉动
class CoverPullCanScrollChecker implements QDPullToRefreshLayout.ViewEnableChecker {
    private final StoryFriendCoverFragment fragment;

    CoverPullCanScrollChecker(StoryFriendCoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isViewEnabled(View view) {
        return ScrollUtils.isAtTop(fragment.recyclerView);
    }
}
