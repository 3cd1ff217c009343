/*
 * Base for story groups used as parents in an expandable list. It owns one mutable StoryInfo list,
 * which is both the child item list and the source that subclasses read for their summary getters.
 * Subclasses fill the list and supply the title, time, subtitle, cover URL and ownership flag.
 */
package com.lorvelix.story.model;

import com.lorvelix.components.story.model.net.data.StoryInfo;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;

import java.util.ArrayList;
import java.util.List;

public abstract class StoryGroup implements ParentListItem {

    /**
     * Starts empty and is never null here, so the getters below can call isEmpty and get without a
     * null check.
     */
    protected List<StoryInfo> stories = new ArrayList<>();


    public abstract String getTitle();

    /**
     * 第一个故事的创建时间
     */
    public abstract String getTime();

    public abstract String getSubtitle();

    public abstract String getCoverUrl();

    public abstract boolean isMine();

    @Override
    public List<?> getChildItemList() {
        return stories;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }

    /**
     * The group's own list: changes to it change the group.
     */
    public List<StoryInfo> getStories() {
        return stories;
    }

    public StoryInfo getFirstStory() {
        // An empty group returns null rather than throwing on get(0).
        return !stories.isEmpty() ? stories.get(0) : null;
    }
}
