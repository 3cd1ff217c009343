package com.lorvelix.story.ui.frament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.group.LoginEngine;
import com.lorvelix.story.controller.StoryNotifyManager;
import com.lorvelix.story.ui.activity.StoryNotifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.data.Accounts;

/** Story notices: a comment on my story reaches me over IM and lists in the story notices. */
@RunWith(RobolectricTestRunner.class)
public class StoryNotifyTest {

    @Test
    public void aCommentOnMyStoryShowsInMyNotices() throws Exception {
        Accounts.Account bob = StoryFeedTest.signIn("Bob");
        StoryFeedTest.signIn("Ann");
        LoginEngine.getInstance().login(true);
        try {
            StoryFeedTest.awaitTrue(() -> LoginEngine.getInstance().loggedIn);
            StoryInfo mine = StoryFeedTest.publish("My first story");

            assertEquals(200, StoryFeedTest.otherPhone("PUT", "home/api/story/comment/" + mine.jid + "/" + mine.storyId,
                    bob.jid, "{\"comment\":\"Lovely!\",\"at_jids\":[]}"));
            StoryFeedTest.awaitTrue(() -> StoryNotifyManager.getInstance().getUnreadCount() == 1);

            StoryNotifyActivity notices = Robolectric.setupActivity(StoryNotifyActivity.class);
            final ListView list = (ListView) notices.findViewById(R.id.lv);
            StoryFeedTest.awaitTrue(() -> list.getAdapter().getCount() > 0);
            View row = list.getAdapter().getView(0, null, list);
            assertEquals("Bob", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
            assertTrue(((TextView) row.findViewById(R.id.tv_content)).getText().toString().contains("Lovely!"));
        } finally {
            LoginEngine.getInstance().disconnect();
        }
    }
}
