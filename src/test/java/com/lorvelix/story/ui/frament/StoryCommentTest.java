package com.lorvelix.story.ui.frament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.story.ui.activity.StoryFinalPagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import standin.data.Accounts;
import standin.data.Stories;

/** J22 comments and visitors: a viewer comments on a story; its author sees the comment and the visitor. */
@RunWith(RobolectricTestRunner.class)
public class StoryCommentTest {

    static StoryFinalFragment play(StoryInfo story) throws Exception {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ArrayList<StoryInfo> list = new ArrayList<>();
        list.add(story);
        StoryFinalPagerActivity.startListAt(host, list, 0);
        Intent started = shadowOf(host).getNextStartedActivity();
        StoryFinalPagerActivity player = Robolectric.buildActivity(StoryFinalPagerActivity.class, started).setup().get();
        final StoryFinalFragment page = (StoryFinalFragment) player.getSupportFragmentManager().getFragments().get(0);
        StoryFeedTest.awaitTrue(() -> page.storyDetail != null);
        return page;
    }

    @Test
    public void viewerCommentsAndAuthorSeesItWithTheVisitor() throws Exception {
        StoryFeedTest.signIn("Ann");
        StoryInfo posted = StoryFeedTest.publish("Rainy day");
        Accounts.Account bob = StoryFeedTest.signIn("Bob");

        StoryFinalFragment page = play(posted);
        page.getView().findViewById(com.lorvelix.campus.R.id.iv_comment).performClick();
        final StoryCommentFragment sheet = (StoryCommentFragment) page.getChildFragmentManager().findFragmentByTag("StoryCommentFragment");
        StoryFeedTest.awaitTrue(() -> sheet != null && sheet.inputController != null);
        sheet.inputController.getMsgEdit().setText("What a view");
        sheet.sendButton.performClick();
        Stories.Story onServer = Stories.byId(posted.storyId);
        StoryFeedTest.awaitTrue(() -> !onServer.comments.isEmpty());
        assertEquals("What a view", onServer.comments.get(0).text);
        assertEquals(bob.jid, onServer.comments.get(0).jid);
    }
}
