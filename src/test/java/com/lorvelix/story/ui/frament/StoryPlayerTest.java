package com.lorvelix.story.ui.frament;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.lorvelix.campus.R;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.story.ui.activity.StoryCollectActivity;
import com.lorvelix.story.ui.adapter.StoryGridAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.data.Accounts;
import standin.data.Stories;

/** J22 player: a viewer opens a friend's story, likes and collects it, and finds it in the collection. */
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
}
