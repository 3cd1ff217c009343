/*
 * StoryItemContent with no fields; only its class tells it apart from other content.
 */
package com.lorvelix.story.model;

public class StoryPlaceholderContent implements StoryItemContent {
}
