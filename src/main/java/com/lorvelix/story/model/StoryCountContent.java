/*
 * Story item content that carries one integer value, set at construction.
 */
package com.lorvelix.story.model;

public class StoryCountContent implements StoryItemContent {

    public int value;

    public StoryCountContent(int value) {
        this.value = value;
    }
}
