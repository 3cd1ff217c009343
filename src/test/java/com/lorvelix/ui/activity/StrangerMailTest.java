package com.lorvelix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.lorvelix.campus.R;
import com.lorvelix.chat.ui.SingleMessageActivity;
import com.lorvelix.db.bean.MailBox;
import com.lorvelix.db.dao.MailBoxDAO;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.model.UserInfoCache2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** J9: the strangers' box lists the chats of people who are no buddies, and opens one. */
@RunWith(RobolectricTestRunner.class)
public class StrangerMailTest extends ScreenTestBase {

    @Test
    public void listsOnlyStrangersAndOpensTheirChatAsRead() throws Exception {
        signIn("strangers");
        UserInfo buddy = new UserInfo();
        buddy.jid = "30000001";
        buddy.is_relation = 1;
        UserInfoCache2.getInstance().cacheBuddy(buddy);
        box(buddy.jid, "Buddy");
        box("30000002", "Stranger");

        final StrangerMailActivity screen = Robolectric.buildActivity(StrangerMailActivity.class).setup().get();
        awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.mailBoxes.size() == 1;
            }
        });
        assertEquals("30000002", screen.mailBoxes.get(0).mail_id);

        ListView list = (ListView) screen.findViewById(R.id.msg_list_view);
        list.performItemClick(null, 0, 0);
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(SingleMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("30000002", chat.getStringExtra("jid"));
        assertEquals(0, MailBoxDAO.queryByMailIdType("30000002", 0).unread);
    }

    static void box(String jid, String name) {
        MailBox box = new MailBox();
        box.mail_id = jid;
        box.mail_type = 0;
        box.name = name;
        box.body = "hi";
        box._time = System.currentTimeMillis();
        MailBoxDAO.saveOrUpdate(box, 2);
    }
}
