package com.lorvelix.story.ui.frament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListAdapter;

import com.lorvelix.campus.R;
import com.lorvelix.components.common.network.data.ComponentUserInfo;
import com.lorvelix.components.story.model.net.data.StoryInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import standin.data.Accounts;
import standin.data.Stories;

/** Story comments and visitors: a viewer comments on a story; its author sees the comment and the visitor. */
@RunWith(RobolectricTestRunner.class)
public class StoryCommentTest {

    @Test
    public void viewerCommentsAndAuthorSeesItWithTheVisitor() throws Exception {
        Accounts.Account ann = StoryFeedTest.signIn("Ann");
        StoryInfo posted = StoryFeedTest.publish("Rainy day");
        Accounts.Account bob = StoryFeedTest.signIn("Bob");

        StoryFinalFragment page = StoryFeedTest.play(posted);
        page.getView().findViewById(R.id.iv_comment).performClick();
        StoryFeedTest.awaitTrue(() -> page.getChildFragmentManager().findFragmentByTag("StoryCommentFragment") != null);
        final StoryCommentFragment sheet = (StoryCommentFragment) page.getChildFragmentManager().findFragmentByTag("StoryCommentFragment");
        StoryFeedTest.awaitTrue(() -> sheet.inputController != null);
        // A comment at the 1000 limit, selected whole and typed over, takes the new text.
        EditText edit = sheet.inputController.getMsgEdit();
        edit.setText(new String(new char[1000]).replace('\0', 'a'));
        edit.getText().replace(0, edit.length(), "What a view");
        assertEquals("What a view", edit.getText().toString());
        sheet.sendButton.performClick();
        Stories.Story onServer = Stories.byId(posted.storyId);
        StoryFeedTest.awaitTrue(() -> !onServer.comments.isEmpty());
        assertEquals("What a view", onServer.comments.get(0).text);
        assertEquals(bob.jid, onServer.comments.get(0).jid);

        // Ann opens her story: the comment is there, and the view count lists Bob as a visitor.
        StoryFeedTest.use(ann);
        final StoryFinalFragment own = StoryFeedTest.play(posted);
        own.getView().findViewById(R.id.iv_comment).performClick();
        StoryFeedTest.awaitTrue(() -> own.getChildFragmentManager().findFragmentByTag("StoryCommentFragment") != null);
        final StoryCommentFragment ownSheet = (StoryCommentFragment) own.getChildFragmentManager().findFragmentByTag("StoryCommentFragment");
        StoryFeedTest.awaitTrue(() -> ownSheet.commentAdapter != null && !ownSheet.commentAdapter.getComments().isEmpty());
        assertEquals("What a view", ownSheet.commentAdapter.getComments().get(0).comment);
        ownSheet.getView().findViewById(R.id.tv_view_num).performClick();
        StoryFeedTest.awaitTrue(() -> own.getChildFragmentManager().findFragmentByTag("StoryVisitorFragment") != null);
        final StoryVisitorFragment visitors = (StoryVisitorFragment) own.getChildFragmentManager().findFragmentByTag("StoryVisitorFragment");
        StoryFeedTest.awaitTrue(() -> {
            ListAdapter rows = visitors.visitorList.getAdapter();
            for (int i = 0; i < rows.getCount(); i++) {
                if (rows.getItem(i) instanceof ComponentUserInfo && bob.jid.equals(((ComponentUserInfo) rows.getItem(i)).jid)) {
                    return true;
                }
            }
            return false;
        });
    }
}
