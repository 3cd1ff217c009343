package com.lorvelix.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.bean.User;
import com.lorvelix.model.UserSession;
import com.lorvelix.story.controller.StoryListMapper;
import com.lorvelix.story.controller.StoryNotifyManager;
import com.lorvelix.story.net.LegacyStoryApi;
import com.lorvelix.story.net.data.CampusHomeResult;
import com.lorvelix.story.net.data.StoryNotifyMsg;
import com.lorvelix.story.ui.adapter.StoryRefreshAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import campus.protocol.messages.qd_message;
import okio.ByteString;

/** The rules the story features rest on: notices, feed paging, the media cache. */
@RunWith(RobolectricTestRunner.class)
public class StoryRulesTest {

    private static StoryInfo story(String id) {
        StoryInfo s = new StoryInfo();
        s.storyId = id;
        s.jid = "20000009";
        s.title = "story " + id;
        return s;
    }

    private static qd_message notice(long id, String body) {
        return new qd_message(id, 10013, ByteString.encodeUtf8(body), "20000009", (int) (System.currentTimeMillis() / 1000),
                ByteString.encodeUtf8("{}"));
    }

    @Test
    public void aDeletedFriendStoryIsMarkedNotStoredAndLikesCountAsUnread() {
        User me = new User();
        me.jid = "notice-" + System.nanoTime();
        UserSession.setCurrentUser(me);
        IMDBHelper.init(QDApplication.getContext(), me.jid);
        StoryNotifyManager notices = StoryNotifyManager.getInstance();
        String user = "\"userinfo\":{\"jid\":\"20000009\",\"name\":\"Ann\"}";
        notices.handleIncomingMessage(notice(1, "{" + user + ",\"storyinfo\":{\"story_id\":\"77\",\"jid\":\"20000009\"}}"), 1001340);
        notices.handleIncomingMessage(notice(2, "{" + user + ",\"storyinfo\":{\"story_id\":\"77\",\"jid\":\"20000009\"}}"), 1001335);
        notices.handleIncomingMessage(notice(3, "{" + user + ",\"storyinfo\":{\"story_id\":\"77\",\"jid\":\"20000009\"}}"), 1001339);

        List<StoryNotifyMsg> friendStories = notices.getAllStoryMsgs();
        assertEquals(1, friendStories.size());
        assertTrue(friendStories.get(0).storyInfo.hasDeleted());
        assertEquals(1, notices.getUnreadCount());
    }

    @Test
    public void furtherCampusPagesAppendOnlyStoriesNotShownYet() {
        CampusHomeResult home = new CampusHomeResult();
        home.storyPart = new CampusHomeResult.StoryPart();
        home.storyPart.part1 = Arrays.asList(story("1"));
        home.storyPart.part2 = Arrays.asList(story("2"), story("3"));
        StoryRefreshAdapter adapter = new StoryRefreshAdapter(QDApplication.getContext(), null);
        adapter.updateFromCampus(home);
        // hot title, hot story, "more" title, two stories
        assertEquals(5, adapter.getItemCount());
        assertEquals(9, adapter.getItemViewType(1));
        assertEquals(6, adapter.getItemViewType(3));

        adapter.appendItems(StoryListMapper.diffStories(adapter.getMediaStories(), Arrays.asList(story("3"), story("4"), story("4"))));
        assertEquals(6, adapter.getItemCount());
        assertEquals("4", adapter.getMediaStories().get(3).storyId);
    }

    @Test
    public void theMediaCacheAnswersFromDiskAndRefusesAnEmptyPath() throws Exception {
        final List<String> answers = new ArrayList<>();
        NetCallback<String, String> callback = new NetCallback<String, String>() {
            @Override
            public void onSuccess(String path) {
                answers.add(path);
            }

            @Override
            public void onFailed(String error) {
                answers.add("failed:" + error);
            }
        };
        LegacyStoryApi api = new LegacyStoryApi();
        api.cacheMedia("", callback, null);
        assertEquals("failed:null", answers.get(0));

        File cached = new File(LegacyStoryApi.getCacheFilePath("story-cached.jpg"));
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile() || cached.exists());
        api.cacheMedia("story-cached.jpg", callback, null);
        assertEquals("file://" + cached.getPath(), answers.get(1));
        assertEquals(2, answers.size());
    }
}
