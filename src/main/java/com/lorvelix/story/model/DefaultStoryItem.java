/*
 * Plain StoryItem implementation: the public id, start time, end time and content fields are set
 * directly, and the matching interface getters return them unchanged.
 */
package com.lorvelix.story.model;

public class DefaultStoryItem implements StoryItem {
    /** 片段ID */
    public int id;
    /** 开始播放时间 */
    public int startTime;
    /** 结束播放时间 */
    public int endTime;

    /** 片段内容 */
    public StoryItemContent content;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public StoryItemContent getContent() {
        return content;
    }

    @Override
    public int getStartTime() {
        return startTime;
    }

    @Override
    public int getEndTime() {
        return endTime;
    }
}
