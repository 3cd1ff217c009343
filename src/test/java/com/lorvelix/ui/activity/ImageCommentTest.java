package com.lorvelix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.lorvelix.campus.R;
import com.lorvelix.chat.ui.SingleMessageActivity;
import com.lorvelix.db.bean.QdOneMsg;
import com.lorvelix.db.dao.QdOneMsgDAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A picture sent with a comment pinned on it becomes a picture message carrying the comment. */
@RunWith(RobolectricTestRunner.class)
public class ImageCommentTest extends ScreenTestBase {

    @Test
    public void pictureGoesToTheChatWithItsPinnedComment() throws Exception {
        signIn("commenter");
        String friend = "30000099";
        Intent start = new Intent().putExtra("type", 1).putExtra("ugc_mode", 3).putExtra("jid", friend)
                .putExtra("path", photo("commented"));
        ImageSingleCommentActivity screen = Robolectric.buildActivity(ImageSingleCommentActivity.class, start).setup().get();
        assertFalse(screen.findViewById(R.id.btn_send).isEnabled());

        ((EditText) screen.findViewById(R.id.comment_view).findViewById(R.id.et)).setText("look here");
        assertTrue(screen.findViewById(R.id.btn_send).isEnabled());
        screen.findViewById(R.id.btn_send).performClick();

        QdOneMsg sent = QdOneMsgDAO.queryLast(friend);
        assertEquals(10002, sent.msgtype);
        assertTrue(sent.content, sent.content.contains("look here"));
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(SingleMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(friend, chat.getStringExtra("jid"));
        assertTrue(screen.isFinishing());
    }
}
