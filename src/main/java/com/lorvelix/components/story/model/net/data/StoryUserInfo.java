/*
 * Groups the stories of one user for display: profile, counts, thumbnail, time, the story to play
 * first and the unread stories. Fields are filled in code rather than through Gson annotations,
 * and identity depends only on userInfo.
 */
package com.lorvelix.components.story.model.net.data;

import com.lorvelix.components.common.network.data.ComponentUserInfo;
import com.lorvelix.story.model.StoryItemContent;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *
 * 同一用户所产生的故事
 */
public class StoryUserInfo implements StoryItemContent, Serializable {

    private static final long serialVersionUID = 2610513129661339077L;

    public ComponentUserInfo userInfo;
    public int storyCount;
    public int unreadStoryCount;
    public String thumUrl;
    public String time;

    public StoryInfo firstPlayStory;
    public ArrayList<StoryInfo> unreadStoryList = new ArrayList<>();

    /**
     * Hashes only userInfo: a null user gives 31 * 1 + 0 = 31, otherwise 31 plus the user's hash.
     * Keep this in step with equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((userInfo == null) ? 0 : userInfo.hashCode());
        return result;
    }

    /**
     * Two entries for the same userInfo are equal even when their counts or story lists differ, so
     * set or list lookups treat them as one user; two null users also match.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        StoryUserInfo other = (StoryUserInfo) obj;
        if (userInfo == null) {
            if (other.userInfo != null)
                return false;
        } else if (!userInfo.equals(other.userInfo))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "StoryUserInfo [userInfo=" + userInfo + ", storyCount="
                + storyCount + ", unreadStoryCount=" + unreadStoryCount
                + ", thumUrl=" + thumUrl + ", time=" + time
                + ", firstPlayStory=" + firstPlayStory
                + ", unreadStoryList=" + unreadStoryList + "]";
    }
}
