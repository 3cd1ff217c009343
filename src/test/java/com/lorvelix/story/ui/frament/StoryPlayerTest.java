package com.lorvelix.story.ui.frament;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.lorvelix.campus.R;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.group.LoginEngine;
import com.lorvelix.story.ui.activity.StoryFinalPagerActivity;
import com.lorvelix.story.ui.activity.StoryCollectActivity;
import com.lorvelix.story.ui.adapter.StoryGridAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.data.Accounts;
import standin.data.Relations;
import standin.data.Stories;

/** The story player: a viewer opens a friend's story, likes and collects it, and finds it in the collection. */
@RunWith(RobolectricTestRunner.class)
public class StoryPlayerTest {

    @Test
    public void viewerLikesAndCollectsAStory() throws Exception {
        StoryFeedTest.signIn("Ann");
        StoryInfo posted = StoryFeedTest.publish("Campus at night");

        Accounts.Account bob = StoryFeedTest.signIn("Bob");
        final StoryFinalFragment page = StoryFeedTest.play(posted);
        Stories.Story onServer = Stories.byId(posted.storyId);
        assertTrue("the view is recorded", onServer.visitors.containsKey(bob.jid));

        page.likeButton.performClick();
        StoryFeedTest.awaitTrue(() -> onServer.likes.containsKey(bob.jid));
        assertTrue(page.likeButton.isSelected());

        page.collectOrCancel();
        StoryFeedTest.awaitTrue(() -> page.storyDetail.info.isCollected());
        assertTrue(Stories.isCollected(bob.jid, posted.storyId));

        StoryCollectActivity collection = Robolectric.setupActivity(StoryCollectActivity.class);
        final RecyclerView grid = (RecyclerView) collection.findViewById(R.id.recyclerview_collect);
        StoryFeedTest.awaitTrue(() -> ((StoryGridAdapter) grid.getAdapter()).getStories().contains(posted));
    }

    /** Friend tab: a buddy's row plays the buddy's stories, the newest first, each for its 5 s. */
    @Test
    public void buddysRowPlaysEachStoryForItsTime() throws Exception {
        // Frames wait for the clock, as on a phone: otherwise one idle of the looper runs a story's
        // progress out and its next-story timer comes due at once.
        ShadowChoreographer.setPaused(true);
        Accounts.Account bob = StoryFeedTest.account("Bob");
        Accounts.Account ann = StoryFeedTest.signIn("Ann");
        Relations.add(bob.jid, ann.jid);
        final StoryInfo first = StoryFeedTest.publish("One");
        final StoryInfo second = StoryFeedTest.publish("Two");
        StoryFeedTest.use(bob);
        LoginEngine.getInstance().login(true);
        try {
            StoryFeedTest.awaitTrue(() -> LoginEngine.getInstance().loggedIn);
            FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
            final StoryFriendFragment friends = StoryFriendFragment.newInstance(false);
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, friends).commitNow();
            StoryFeedTest.awaitTrue(() -> friends.storyItems.size() == 2);
            Intent started = null;
            // The player drops a launch within a second of the one before (a double tap): wait that out.
            for (int i = 0; i < 3 && started == null; i++) {
                ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
                StoryFeedTest.layOut(friends.recyclerView).getChildAt(1).performClick(); // row 0 is the user's own
                started = shadowOf(host).getNextStartedActivity();
            }
            final StoryFinalPagerActivity player = Robolectric.buildActivity(StoryFinalPagerActivity.class, started).setup().get();
            StoryFeedTest.awaitTrue(() -> {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); // lets the pager lay out its page
                return !player.getSupportFragmentManager().getFragments().isEmpty();
            });
            final StoryFinalFragment page = (StoryFinalFragment) player.getSupportFragmentManager().getFragments().get(0);

            StoryFeedTest.awaitTrue(() -> second.equals(page.currentStory));
            long shown = SystemClock.uptimeMillis();
            StoryFeedTest.awaitTrue(() -> first.equals(page.currentStory));
            assertTrue(SystemClock.uptimeMillis() - shown >= 4500);
        } finally {
            LoginEngine.getInstance().disconnect();
        }
    }
}
