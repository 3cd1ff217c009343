/*
 * Holds a set of story ID strings in one public field.
 */
package com.lorvelix.story.model;

import java.util.HashSet;

public class StoryIdSet {
    public HashSet<String> storyIds;
}
