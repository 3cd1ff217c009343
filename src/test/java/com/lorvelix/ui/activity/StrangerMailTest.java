package com.lorvelix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.lorvelix.campus.R;
import com.lorvelix.callback.RequestCallback;
import com.lorvelix.chat.ui.SingleMessageActivity;
import com.lorvelix.db.bean.MailBox;
import com.lorvelix.db.bean.UGCSender;
import com.lorvelix.db.bean.User;
import com.lorvelix.db.dao.MailBoxDAO;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.group.SnapSender;
import com.lorvelix.message.extra.TimedMessageExtra;
import com.lorvelix.model.UserSession;
import com.lorvelix.network.http.data.BaseRequest;
import com.lorvelix.network.http.data.FansApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.data.Accounts;
import standin.data.Messages;
import standin.data.Relations;

/** The strangers' box lists the chats of people who are no buddies; the mass box shows who read a message to all followers. */
@RunWith(RobolectricTestRunner.class)
public class StrangerMailTest extends ScreenTestBase {

    @Test
    public void listsOnlyStrangersAndOpensTheirChatAsRead() throws Exception {
        signIn("strangers");
        UserInfo buddy = new UserInfo();
        buddy.jid = "30000001";
        buddy.is_relation = 1;
        UserInfoCache.getInstance().cacheBuddy(buddy);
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

    @Test
    public void massMessageReachesFollowersAndShowsHowManyReadIt() throws Exception {
        Accounts.Account follower = account("fan");
        Accounts.Account sender = signIn("vip");
        Relations.add(follower.jid, sender.jid);
        String picture = photo("mass");
        SnapSender.getInstance().sendNewSnapshot(new ArrayList<UGCSender>(), false, null, null, true, 5,
                picture, picture, (byte) 0, false, null, null, 0, "", null);
        awaitTrue(() -> !Messages.after(follower.jid, 0, 10).isEmpty());
        List<Messages.Message> inbox = Messages.after(follower.jid, 0, 10);
        assertEquals(1, inbox.size());
        String massId = new TimedMessageExtra(new String(inbox.get(0).extra, "UTF-8")).msgId;

        // The follower opens it: their app marks it read for the sender.
        User me = UserSession.getCurrentUser();
        User fan = new User();
        fan.jid = follower.jid;
        UserSession.setCurrentUser(fan);
        final boolean[] marked = new boolean[1];
        new FansApi().markMsgRead(sender.jid, massId, 1, new RequestCallback() {
            @Override
            public void onRequestDone(BaseRequest request) {
                marked[0] = true;
            }

            @Override
            public void onRequestError(BaseRequest request) {
            }
        });
        awaitTrue(() -> marked[0]);
        UserSession.setCurrentUser(me);

        final MassMsgActivity screen = Robolectric.buildActivity(MassMsgActivity.class).setup().get();
        awaitTrue(() -> MailBoxDAO.queryByMailIdType("0", 8).mass_read_count == 1);
        awaitTrue(() -> screen.adapter.getItemCount() > 0);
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
