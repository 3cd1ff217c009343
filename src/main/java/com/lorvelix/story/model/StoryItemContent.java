/*
 * Marker interface with no methods, implemented by each kind of story item content.
 */
package com.lorvelix.story.model;

public interface StoryItemContent {
}
