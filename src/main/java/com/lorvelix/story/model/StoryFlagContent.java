/*
 * Story item content that pairs a boolean flag with a text string, both set at construction.
 */
package com.lorvelix.story.model;

public class StoryFlagContent implements StoryItemContent {

    public boolean flag;
    public String text;

    public StoryFlagContent(boolean flag, String text) {
        this.flag = flag;
        this.text = text;
    }
}
