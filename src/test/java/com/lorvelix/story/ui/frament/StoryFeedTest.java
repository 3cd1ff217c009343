package com.lorvelix.story.ui.frament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.lorvelix.campus.R;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.common.prefs.ComponentCache;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.components.common.widget.FragmentAdapter;
import com.lorvelix.db.bean.UGCSender;
import com.lorvelix.model.UserSession;
import com.lorvelix.story.ui.activity.StoryAllFriendActivity;
import com.lorvelix.story.ui.activity.StoryFinalPagerActivity;
import com.lorvelix.story.ui.adapter.StoryPersonAdapter;
import com.lorvelix.testing.AppTestBase;
import com.lorvelix.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.lorvelix.group.LoginEngine;
import com.lorvelix.group.SnapSender;
import com.lorvelix.story.controller.StoryNotifyManager;
import com.lorvelix.story.model.StoryGroup;
import com.lorvelix.story.model.StoryIdSet;
import com.lorvelix.story.model.UserStoryGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.data.Accounts;
import standin.data.Files;
import standin.data.Stories;
import standin.data.Relations;

/** Publishing (SnapSender: upload, then the story API) and the story feeds: the school tab, the friend tab over IM, all friends. */
@RunWith(RobolectricTestRunner.class)
public class StoryFeedTest extends AppTestBase {

    static Accounts.Account signIn(String nickname) {
        return use(account(nickname));
    }

    /** Posts a picture story the way the editor does (SnapSender: upload, then publish); the story the server made. */
    static StoryInfo publish(String title) throws Exception {
        File picture = new File(QDApplication.getContext().getCacheDir(), "story-" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        final List<Object> answers = new ArrayList<>();
        SnapSender.getInstance().sendNewSnapshot(new ArrayList<UGCSender>(), true, new ArrayList<String>(), new ArrayList<String>(),
                false, 0, picture.getPath(), picture.getPath(), (byte) 0, false, null, null, 0, title, new ResponseCallback() {
                    @Override
                    public void onResp(Object obj) {
                        answers.add(obj);
                    }

                    @Override
                    public void onError(Object obj) {
                        answers.add(new AssertionError("send failed: " + obj));
                    }
                });
        awaitTrue(() -> !answers.isEmpty());
        assertTrue(String.valueOf(answers.get(0)), !(answers.get(0) instanceof AssertionError));
        List<Stories.Story> mine = Stories.live(UserSession.getCurrentUser().jid);
        assertEquals(title, mine.get(0).title);
        assertNotNull("the picture is in storage", Files.get(mine.get(0).res));
        StoryInfo info = new StoryInfo();
        info.storyId = mine.get(0).id;
        info.jid = mine.get(0).jid;
        info.res = mine.get(0).res;
        info.thumbnail = mine.get(0).thumbnail;
        info.title = title;
        return info;
    }

    /** Opens the story player on one story, as a tap in a list does; its page once the story's detail is in. */
    static StoryFinalFragment play(StoryInfo story) throws Exception {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        ArrayList<StoryInfo> list = new ArrayList<>();
        list.add(story);
        Intent started = null;
        // The player drops a launch within a second of the one before (a double tap): wait that out.
        for (int i = 0; i < 3 && started == null; i++) {
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            StoryFinalPagerActivity.startListAt(host, list, 0);
            started = Shadows.shadowOf(host).getNextStartedActivity();
        }
        assertNotNull("the player did not start", started);
        final StoryFinalPagerActivity player = Robolectric.buildActivity(StoryFinalPagerActivity.class, started).setup().get();
        awaitTrue(() -> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); // lets the pager lay out its page
            return !player.getSupportFragmentManager().getFragments().isEmpty();
        });
        final StoryFinalFragment page = (StoryFinalFragment) player.getSupportFragmentManager().getFragments().get(0);
        awaitTrue(() -> page.storyDetail != null);
        return page;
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

    /** The story tab of the main screen that the intent opens. */
    static StoryFragment storyTab(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof StoryFragment) return (StoryFragment) page;
        }
        throw new AssertionError("no story tab");
    }

    @Test
    public void publishedStoryShowsInTheSchoolTab() throws Exception {
        signIn("Ann");
        // A title that tells of a failed code is still a good answer.
        StoryInfo failedCode = publish("My code failed, retry tomorrow");
        StoryInfo posted = publish("Sunset over the lake");
        assertNotNull(posted.storyId);

        Accounts.Account bob = signIn("Bob");
        // The story tab of the main screen, opened on its school page.
        StoryFragment tab = storyTab(new Intent(QDApplication.getContext(), MainActivity.class).putExtra("extra.main.to.story.school", true));
        final StorySchoolFragment school = (StorySchoolFragment) ((FragmentAdapter) tab.viewPager.getAdapter()).getItem(1);
        awaitTrue(() -> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); // lets the pager lay out its pages
            return tab.viewPager.getCurrentItem() == 1 && tab.schoolTab.isSelected() && school.adapter != null;
        });

        awaitTrue(() -> school.adapter.getMediaStories().contains(posted)
                && school.adapter.getMediaStories().contains(failedCode));
        StoryInfo shown = school.adapter.getMediaStories().get(school.adapter.getMediaStories().indexOf(posted));
        assertEquals("Sunset over the lake", shown.title);
        assertEquals("Ann", shown.userInfo.name);

        // A long press on the story opens its controls; "dislike" tells the server.
        int row = 0;
        while (!posted.equals(school.adapter.getItems().get(row).getContent())) row++;
        View cell = layOut(school.recyclerView).findViewHolderForAdapterPosition(row).itemView;
        cell.findViewById(R.id.story_channel_image).performLongClick();
        assertEquals(View.VISIBLE, cell.findViewById(R.id.layout_control).getVisibility());
        cell.findViewById(R.id.ll_dislike_layout).performClick();
        awaitTrue(() -> Stories.byId(posted.storyId).dislikedBy.contains(bob.jid));
    }

    @Test
    public void aFriendsNewStoryReachesTheFriendTab() throws Exception {
        Accounts.Account ann = signIn("Ann");
        Accounts.Account bob = signIn("Bob");
        Relations.add(bob.jid, ann.jid);
        LoginEngine.getInstance().login(true);
        try {
            awaitTrue(() -> LoginEngine.getInstance().loggedIn);
            final StoryFriendFragment friends = (StoryFriendFragment) ((FragmentAdapter) storyTab(null).viewPager.getAdapter()).getItem(0);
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

            // The all-friends list groups the same new story under Ann.
            final StoryAllFriendActivity all = Robolectric.setupActivity(StoryAllFriendActivity.class);
            final RecyclerView allList = (RecyclerView) all.findViewById(R.id.recycler_all_friend_story);
            awaitTrue(() -> allList.getAdapter().getItemCount() > 0);
            StoryGroup first = ((StoryPersonAdapter) allList.getAdapter()).getParentItemList().isEmpty() ? null
                    : (StoryGroup) ((StoryPersonAdapter) allList.getAdapter()).getParentItemList().get(0);
            assertEquals(ann.jid, ((UserStoryGroup) first).user.userInfo.jid);

            // Bob watches it, so it leaves the friend tab; then he removes Ann from all friends.
            Intent started = null;
            for (int i = 0; i < 3 && started == null; i++) {
                ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
                layOut(friends.recyclerView).getChildAt(1).performClick(); // row 0 is the user's own
                started = Shadows.shadowOf(friends.getActivity()).getNextStartedActivity();
            }
            Robolectric.buildActivity(StoryFinalPagerActivity.class, started).setup();
            awaitTrue(() -> friends.storyItems.size() == 1);
            layOut(allList).getChildAt(0).performLongClick();
            ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog)).performItemClick(null, 0, 0);
            awaitTrue(() -> {
                StoryIdSet hidden = ComponentCache.getInstance().load("story_greylist_cache", StoryIdSet.class);
                return allList.getAdapter().getItemCount() == 0 && hidden != null && hidden.storyIds.contains(ann.jid);
            });
            // The friend tab, which no longer had her, still shows the user's own row.
            assertEquals(1, friends.storyAdapter.getItemCount());
        } finally {
            LoginEngine.getInstance().disconnect();
        }
    }

    @Test
    public void allFriendsTellsItsCallerThatAFriendWasRemoved() throws Exception {
        Accounts.Account ann = signIn("Ann");
        Accounts.Account cid = signIn("Cid");
        Accounts.Account bob = signIn("Bob");
        LoginEngine.getInstance().login(true);
        try {
            awaitTrue(() -> LoginEngine.getInstance().loggedIn);
            for (Accounts.Account friend : new Accounts.Account[] {ann, cid}) {
                Relations.add(bob.jid, friend.jid);
                assertEquals(200, otherPhone("PUT", "home/api/story/publish", friend.jid,
                        "{\"res\":\"s.jpg\",\"thumbnail\":\"s.jpg\",\"type\":0,\"title\":\"Hi\"}"));
            }
            awaitTrue(() -> StoryNotifyManager.getInstance().getAllStoryMsgs().size() == 2);
            final StoryAllFriendActivity all = Robolectric.setupActivity(StoryAllFriendActivity.class);
            final RecyclerView allList = (RecyclerView) all.findViewById(R.id.recycler_all_friend_story);
            final StoryPersonAdapter groups = (StoryPersonAdapter) allList.getAdapter();
            awaitTrue(() -> groups.getParentItemList().size() == 2);
            layOut(allList).getChildAt(0).performLongClick();
            ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog)).performItemClick(null, 0, 0);
            awaitTrue(() -> groups.getParentItemList().size() == 1);
            // one friend is left, and leaving tells the caller to refresh
            all.finish();
            assertEquals(Activity.RESULT_OK, Shadows.shadowOf(all).getResultCode());
        } finally {
            LoginEngine.getInstance().disconnect();
        }
    }
}
