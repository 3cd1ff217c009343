package com.lorvelix.story.ui.frament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.components.story.model.net.data.StoryPublishData;
import com.lorvelix.components.story.model.net.data.StoryPublishResult;
import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.bean.User;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.model.UserSession;
import com.lorvelix.story.net.CampusStoryApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.lorvelix.group.LoginEngine;
import com.lorvelix.story.model.StoryGroup;
import com.lorvelix.story.model.UserStoryGroup;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.CampusServer;
import standin.data.Accounts;
import standin.data.Relations;

/** J24 publish and J22 feeds: a story posted through the story API shows in the school tab. */
@RunWith(RobolectricTestRunner.class)
public class StoryFeedTest {

    static Accounts.Account signIn(String nickname) {
        CampusServer.start();
        Accounts.Account a = Accounts.create("139" + System.nanoTime() % 100000000L, "secret", nickname);
        User user = new User();
        user.jid = a.jid;
        user.pwd = a.imPwd;
        UserSession.setCurrentUser(user);
        UserInfo info = new UserInfo();
        info.jid = a.jid;
        info.name = nickname;
        UserSession.setCurrentUserInfo(info);
        IMDBHelper.init(QDApplication.getContext(), a.jid);
        return a;
    }

    static void awaitTrue(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("condition not met in time", condition.call());
    }

    static StoryInfo publish(String title) throws Exception {
        StoryPublishData data = new StoryPublishData();
        data.res = "story-" + System.nanoTime() + ".jpg";
        data.thumbnail = data.res;
        data.type = 0;
        data.title = title;
        data.channels = new ArrayList<>();
        final List<Object> answers = new ArrayList<>();
        new CampusStoryApi().publishStory(data, new NetCallback<StoryPublishResult, String>() {
            @Override
            public void onSuccess(StoryPublishResult result) {
                answers.add(result);
            }

            @Override
            public void onFailed(String error) {
                answers.add(error);
            }
        });
        awaitTrue(() -> !answers.isEmpty());
        assertTrue("publish failed: " + answers.get(0), answers.get(0) instanceof StoryPublishResult);
        return ((StoryPublishResult) answers.get(0)).info;
    }

    /** A call to the server stand-in as the user jid would make it from another phone; the HTTP status. */
    static int otherPhone(String method, String path, String jid, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("campus.server") + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("X-Qudian-Jid", jid);
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        return c.getResponseCode();
    }

    @Test
    public void publishedStoryShowsInTheSchoolTab() throws Exception {
        signIn("Ann");
        StoryInfo posted = publish("Sunset over the lake");
        assertNotNull(posted.storyId);

        signIn("Bob");
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        final StorySchoolFragment school = StorySchoolFragment.newInstance(false);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, school).commitNow();

        awaitTrue(() -> school.adapter.getMediaStories().contains(posted));
        StoryInfo shown = school.adapter.getMediaStories().get(school.adapter.getMediaStories().indexOf(posted));
        assertEquals("Sunset over the lake", shown.title);
        assertEquals("Ann", shown.userInfo.name);
    }

    @Test
    public void aFriendsNewStoryReachesTheFriendTab() throws Exception {
        Accounts.Account ann = signIn("Ann");
        Accounts.Account bob = signIn("Bob");
        Relations.add(bob.jid, ann.jid);
        LoginEngine.getInstance().login(true);
        try {
            awaitTrue(() -> LoginEngine.getInstance().loggedIn);
            FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
            final StoryFriendFragment friends = StoryFriendFragment.newInstance(false);
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, friends).commitNow();
            awaitTrue(() -> !friends.storyItems.isEmpty());

            // Ann posts from her own phone: the server tells her followers over IM.
            assertEquals(200, otherPhone("PUT", "home/api/story/publish", ann.jid,
                    "{\"res\":\"ann-1.jpg\",\"thumbnail\":\"ann-1.jpg\",\"type\":0,\"title\":\"Hi\"}"));

            awaitTrue(() -> {
                for (StoryGroup g : friends.storyItems) {
                    if (g instanceof UserStoryGroup && ann.jid.equals(((UserStoryGroup) g).user.userInfo.jid)) {
                        return "Hi".equals(g.getFirstStory().title);
                    }
                }
                return false;
            });
        } finally {
            LoginEngine.getInstance().disconnect();
        }
    }
}
