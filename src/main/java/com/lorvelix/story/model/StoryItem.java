/*
 * Contract for a timed story segment: an ID, start and end times, and its content.
 */
package com.lorvelix.story.model;

public interface StoryItem {
    int getId();

    int getStartTime();

    int getEndTime();

    StoryItemContent getContent();
}
