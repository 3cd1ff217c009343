/*
 * Tells the scroller layout whether the visitor list may be pulled down; pulling up is never
 * allowed.
 */
package com.lorvelix.story.ui.frament;

import com.lorvelix.components.common.widget.ScrollerLayout;

class VisitorScrollStateProvider implements ScrollerLayout.ScrollStateProvider {
    final StoryVisitorFragment fragment;

    VisitorScrollStateProvider(StoryVisitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean canPullDown() {
        // True only when the first row is shown with its top at or below the list's top edge. A
        // missing list, or one with no rows, gives false.
        return (null != fragment.visitorList && fragment.visitorList.getFirstVisiblePosition() == 0
                && fragment.visitorList.getChildAt(0) != null
                && fragment.visitorList.getChildAt(0).getTop() >= 0);
    }

    @Override
    public boolean canPullUp() {
        return false;
    }
}
