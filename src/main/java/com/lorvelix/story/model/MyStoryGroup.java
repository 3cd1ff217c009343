/*
 * Groups the current user's own stories. The constructor copies a given story list into the
 * inherited list. The title comes from the signed-in user's name, and the time, subtitle and cover
 * come from the first story in the list.
 */
package com.lorvelix.story.model;

import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.model.UserSession;

import java.util.List;

public class MyStoryGroup extends StoryGroup {

    public String title;
    public String groupId;

    public MyStoryGroup(String title, List<StoryInfo> list, String groupId) {
        this.title = title;
        this.groupId = groupId;
        // A null list leaves the group empty. Otherwise the inherited list is cleared and
        // refilled, so adding to or removing from the caller's list later does not change this
        // group.
        if(list != null) {
            stories.clear();
            stories.addAll(list);
        }
    }

    @Override
    public String getTitle() {
        // Returns the current user's name from UserSession, or a fixed default string when there
        // is no current user info.
        return getChildItemList() == null ? "\u6211\u7684\u6545\u4e8b" : UserSession.getCurrentUserInfo() == null ? "\u6211\u7684\u6545\u4e8b" : UserSession.getCurrentUserInfo().name;
    }

    @Override
    public String getTime() {
        // Empty groups give null here and in getSubtitle and getCoverUrl instead of throwing on
        // get(0).
        return stories != null && !stories.isEmpty() ? stories.get(0).ctime : null;
    }

    @Override
    public String getSubtitle() {
        return stories != null && !stories.isEmpty() ? stories.get(0).title : null;
    }

    @Override
    public List<?> getChildItemList() {
        return stories;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }

    @Override
    public boolean isMine() {
        // Always true; UserStoryGroup returns false.
        return true;
    }

    @Override
    public String getCoverUrl() {
        return stories != null && !stories.isEmpty() ? stories.get(0).thumbnail : null;
    }
}
