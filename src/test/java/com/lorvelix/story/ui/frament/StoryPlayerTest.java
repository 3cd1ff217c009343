package com.lorvelix.story.ui.frament;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.lorvelix.campus.R;

import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.story.ui.activity.StoryCollectActivity;
import com.lorvelix.story.ui.activity.StoryFinalPagerActivity;
import com.lorvelix.story.ui.adapter.StoryGridAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import standin.data.Accounts;
import standin.data.Files;
import standin.data.Stories;

/** J22 player: a viewer opens a friend's story, likes and collects it, and finds it in the collection. */
@RunWith(RobolectricTestRunner.class)
public class StoryPlayerTest {

    @Test
    public void viewerLikesAndCollectsAStory() throws Exception {
        Accounts.Account ann = StoryFeedTest.signIn("Ann");
        StoryInfo posted = StoryFeedTest.publish("Campus at night");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Files.put(posted.res, png.toByteArray(), "image/png", ann.jid);

        Accounts.Account bob = StoryFeedTest.signIn("Bob");
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ArrayList<StoryInfo> list = new ArrayList<>();
        list.add(posted);
        StoryFinalPagerActivity.startListAt(host, list, 0);
        Intent started = shadowOf(host).getNextStartedActivity();
        StoryFinalPagerActivity player = Robolectric.buildActivity(StoryFinalPagerActivity.class, started).setup().get();

        StoryFinalFragment page = (StoryFinalFragment) player.getSupportFragmentManager().getFragments().get(0);
        StoryFeedTest.awaitTrue(() -> page.storyDetail != null);
        Stories.Story onServer = Stories.byId(posted.storyId);
        assertTrue("the view is recorded", onServer.visitors.contains(bob.jid));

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
