package com.lorvelix.story.controller;

import android.text.TextUtils;

import com.lorvelix.components.story.model.net.data.StoryIndexV3Info;
import com.lorvelix.components.story.model.net.data.StoryIndexV3Info.PageAreasEntity;
import com.lorvelix.components.story.model.net.data.StoryIndexV3Info.PageAreasEntity.JumpEntity;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.components.story.model.net.data.StoryUserInfo;
import com.lorvelix.story.model.DefaultStoryItem;
import com.lorvelix.story.model.StoryCountContent;
import com.lorvelix.story.model.StoryFlagContent;
import com.lorvelix.story.model.StoryItem;
import com.lorvelix.story.model.StoryItemContent;
import com.lorvelix.story.net.data.CampusHomeResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Turns story feed responses into the rows of StoryAdapter and back. A row's id is its view type:
 * 0 my-story header, 1 own story, 2 section title (StoryCountContent 0 friends, 1 hot, 2 more),
 * 3 friend, 4 all-friends link, 5 banners, 6 story, 7 channel, 8 column entry, 9 hot story,
 * 10 and 11 the two ads, 12 recommendation, 13 the school tip. Rows built from a list carry their
 * index in it as start time and the list's size as end time.
 */
public class StoryListMapper {

    static final int TYPE_HEADER = 0;
    static final int TYPE_SELF = 1;
    static final int TYPE_TITLE = 2;
    static final int TYPE_USER = 3;
    static final int TYPE_ALL_FRIEND = 4;
    static final int TYPE_BANNER = 5;
    static final int TYPE_STORY = 6;
    static final int TYPE_CHANNEL = 7;
    static final int TYPE_COLUMN = 8;
    static final int TYPE_HOT_STORY = 9;
    static final int TYPE_AD_1 = 10;
    static final int TYPE_AD_2 = 11;
    static final int TYPE_RECOMMEND = 12;
    static final int TYPE_TIP = 13;

    static final int TITLE_FRIEND = 0;
    static final int TITLE_HOT = 1;
    static final int TITLE_MORE = 2;

    /** Area order of the index page when its config gives none (keys of page_areas and the ads). */
    static final List<String> DEFAULT_ORDER = Arrays.asList("column_list", "ad_index_1",
            "hot_story_list", "banner_list", "ad_index_2", "hot_channel_list", "story_list");

    private static StoryItem item(int id, StoryItemContent content, int start, int end) {
        DefaultStoryItem item = new DefaultStoryItem();
        item.id = id;
        item.content = content;
        item.startTime = start;
        item.endTime = end;
        return item;
    }

    private static void addAll(List<StoryItem> out, int id, List<? extends StoryItemContent> list) {
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null) {
                out.add(item(id, list.get(i), i, list.size()));
            }
        }
    }

    public static StoryItem createHeaderItem() {
        return item(TYPE_HEADER, null, 0, 0);
    }

    public static StoryItem createTipItem(boolean show, String content) {
        return item(TYPE_TIP, new StoryFlagContent(show, content), 0, 0);
    }

    public static List<StoryItem> fromStoryList(List<StoryInfo> infos) {
        List<StoryItem> items = new ArrayList<>();
        addAll(items, TYPE_SELF, infos);
        return items;
    }

    /** Friends under their title; with no friend, the all-friends link alone. */
    public static List<StoryItem> fromUserList(List<StoryUserInfo> users) {
        List<StoryItem> items = new ArrayList<>();
        if (users == null || users.isEmpty()) {
            items.add(item(TYPE_ALL_FRIEND, null, 0, 0));
        } else {
            items.add(item(TYPE_TITLE, new StoryCountContent(TITLE_FRIEND), 0, 0));
            addAll(items, TYPE_USER, users);
        }
        return items;
    }

    /** The areas of the index page in the order its config gives. */
    public static List<StoryItem> fromIndexInfo(StoryIndexV3Info data) {
        List<StoryItem> items = new ArrayList<>();
        if (data == null || data.pageAreas == null) {
            return items;
        }
        PageAreasEntity areas = data.pageAreas;
        List<String> order = data.config != null && data.config.showOrder != null
                ? data.config.showOrder : DEFAULT_ORDER;
        boolean hotTitled = false;
        for (String area : order) {
            if (("column_list".equals(area) && notEmpty(areas.columnList))
                    || ("hot_story_list".equals(area) && notEmpty(areas.hotStoryList))) {
                if (!hotTitled) {
                    hotTitled = true;
                    items.add(item(TYPE_TITLE, new StoryCountContent(TITLE_HOT), 0, 0));
                }
            }
            if ("column_list".equals(area)) {
                addAll(items, TYPE_COLUMN, areas.columnList);
            } else if ("hot_story_list".equals(area)) {
                addAll(items, TYPE_HOT_STORY, areas.hotStoryList);
            } else if ("banner_list".equals(area) && notEmpty(areas.bannerList)) {
                PageAreasEntity.StoryBannerListInfo banners = new PageAreasEntity.StoryBannerListInfo();
                banners.mBannerList = areas.bannerList;
                items.add(item(TYPE_BANNER, banners, 0, 1));
            } else if ("hot_channel_list".equals(area)) {
                List<JumpEntity> channels = new ArrayList<>();
                if (areas.hotChannelList != null) {
                    channels.addAll(areas.hotChannelList);
                }
                // The all-channels row ("-1") closes the list when the config switches it on.
                if (data.config != null && data.config.allChannelSwitch == 1) {
                    JumpEntity all = new JumpEntity();
                    all.gotoType = "-1";
                    all.gotoData = data.config.channel_index_url;
                    channels.add(all);
                }
                addAll(items, TYPE_CHANNEL, channels);
            } else if ("story_list".equals(area) && notEmpty(areas.storyList)) {
                items.add(item(TYPE_TITLE, new StoryCountContent(TITLE_MORE), 0, 0));
                addAll(items, TYPE_STORY, areas.storyList);
            } else if ("ad_index_1".equals(area)) {
                addAd(items, TYPE_AD_1, data.adIndex1);
            } else if ("ad_index_2".equals(area)) {
                addAd(items, TYPE_AD_2, data.adIndex2);
            }
        }
        return items;
    }

    private static void addAd(List<StoryItem> items, int id, StoryIndexV3Info.StoryADIndex ad) {
        if (ad != null && !TextUtils.isEmpty(ad.showUrl)) {
            items.add(item(id, ad, 0, 1));
        }
    }

    /** Recommendations, then the recommended links, the hot stories and the other stories. */
    public static List<StoryItem> fromCampusHome(CampusHomeResult data) {
        List<StoryItem> items = new ArrayList<>();
        if (data == null) {
            return items;
        }
        if (data.recommendPart != null) {
            addAll(items, TYPE_RECOMMEND, data.recommendPart.part1List);
            addAll(items, TYPE_CHANNEL, data.recommendPart.defaultList);
        }
        if (data.storyPart != null) {
            if (notEmpty(data.storyPart.part1)) {
                items.add(item(TYPE_TITLE, new StoryCountContent(TITLE_HOT), 0, 0));
                addAll(items, TYPE_HOT_STORY, data.storyPart.part1);
            }
            if (notEmpty(data.storyPart.part2)) {
                items.add(item(TYPE_TITLE, new StoryCountContent(TITLE_MORE), 0, 0));
                addAll(items, TYPE_STORY, data.storyPart.part2);
            }
        }
        return items;
    }

    /** Story rows for the stories of a further page that the list doesn't hold yet. */
    public static List<StoryItem> diffStories(List<StoryInfo> current, List<StoryInfo> incoming) {
        List<StoryInfo> fresh = new ArrayList<>();
        if (incoming != null) {
            for (StoryInfo info : incoming) {
                if (info != null && (current == null || !current.contains(info)) && !fresh.contains(info)) {
                    fresh.add(info);
                }
            }
        }
        List<StoryItem> items = new ArrayList<>();
        addAll(items, TYPE_STORY, fresh);
        return items;
    }

    public static List<StoryInfo> toStoryInfos(List<StoryItem> items) {
        return filterStoryInfos(items);
    }

    /** The stories among the rows, in order. */
    public static List<StoryInfo> filterStoryInfos(List<StoryItem> items) {
        ArrayList<StoryInfo> infos = new ArrayList<>();
        if (items != null) {
            for (StoryItem item : items) {
                if (item != null && item.getContent() instanceof StoryInfo) {
                    infos.add((StoryInfo) item.getContent());
                }
            }
        }
        return infos;
    }

    /** The friends among the rows, in order. */
    public static List<StoryUserInfo> toUserInfos(List<StoryItem> items) {
        ArrayList<StoryUserInfo> users = new ArrayList<>();
        if (items != null) {
            for (StoryItem item : items) {
                if (item != null && item.getContent() instanceof StoryUserInfo) {
                    users.add((StoryUserInfo) item.getContent());
                }
            }
        }
        return users;
    }

    private static boolean notEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }
}
