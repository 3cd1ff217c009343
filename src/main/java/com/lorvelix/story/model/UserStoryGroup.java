/*
 * Groups another user's stories. It keeps a title, a group ID and a StoryUserInfo, copies the
 * given list into the inherited story list, and summarizes itself from the first story. Equality
 * and hashing use only the user, so two groups with the same user are equal whatever their title,
 * group ID or stories.
 */
package com.lorvelix.story.model;

import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.components.story.model.net.data.StoryUserInfo;

import java.util.List;

public class UserStoryGroup extends StoryGroup {

    public String title;
    public String groupId;
    public StoryUserInfo user;

    public UserStoryGroup(String title, List<StoryInfo> list, String groupId, StoryUserInfo user) {
        this.title = title;
        this.groupId = groupId;
        this.user = user;
        // A null list leaves the group empty. Otherwise the inherited list is cleared and then
        // refilled from the argument, so later edits to the argument's list don't reach the group.
        if(list != null) {
            stories.clear();
            stories.addAll(list);
        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getTime() {
        return stories != null && !stories.isEmpty() ? stories.get(0).ctime : null;
    }

    @Override
    public String getSubtitle() {
        return stories != null && !stories.isEmpty() ? stories.get(0).title : null;
    }

    @Override
    public String getCoverUrl() {
        return stories != null && !stories.isEmpty() ? stories.get(0).thumbnail : null;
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
        // Always false; MyStoryGroup returns true.
        return false;
    }

    @Override
    public int hashCode() {
        // The hash depends only on user, which keeps it consistent with equals. A null user hashes
        // to 31 * 1 + 0 = 31.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((user == null) ? 0 : user.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        // Compares exact classes, so a subclass instance never equals a UserStoryGroup, even with
        // the same user.
        if (getClass() != obj.getClass()) {
            return false;
        }

        UserStoryGroup other = (UserStoryGroup) obj;
        // Two null users count as equal; otherwise StoryUserInfo.equals decides.
        if (user == null) {
            if (other.user != null) {
                return false;
            }
        } else if (!user.equals(other.user)) {
            return false;
        }

        return true;
    }
}
