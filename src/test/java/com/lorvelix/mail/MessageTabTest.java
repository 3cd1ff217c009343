package com.lorvelix.mail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.lorvelix.campus.R;
import com.lorvelix.chat.ChatTestBase;
import com.lorvelix.chat.ui.SingleMessageActivity;
import com.lorvelix.db.bean.MailBox;
import com.lorvelix.db.dao.MailBoxDAO;
import com.lorvelix.ui.activity.MainActivity;
import com.lorvelix.ui.fragment.MessageFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import standin.CampusServer;
import standin.data.Accounts;
import standin.data.Messages;

/** Chats that come in fill the message tab with their unread counts; a pinned one goes first; a read one is cleared. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest extends ChatTestBase {

    @After
    public void tearDown() {
        signOut();
    }

    @Test
    public void incomingChatsAreListedPinnedAndRead() throws Exception {
        signIn("Me");
        Accounts.Account ann = buddy("Ann");
        Accounts.Account bob = buddy("Bob");
        final ListView list = tab();

        say(ann, "one");
        say(ann, "two");
        awaitTrue(() -> list.getAdapter().getCount() == 1 && box(list, 0).unread == 2);
        Thread.sleep(1000);
        say(bob, "hi");
        awaitTrue(() -> list.getAdapter().getCount() == 2 && bob.jid.equals(box(list, 0).mail_id));
        assertEquals(1, box(list, 0).unread);

        // Ann's chat pinned from the menu goes first
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        final ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog);
        final View title = ShadowDialog.getLatestDialog().findViewById(R.id.title_dialog);
        // titled on top, with rows that the user can read
        awaitTrue(() -> menu.getChildCount() == 2 && menu.getChildAt(1).findViewById(R.id.text_dialog).getWidth() > 0
                && title.getBottom() <= menu.getTop());
        menu.performItemClick(null, 0, 0);
        awaitTrue(() -> ann.jid.equals(box(list, 0).mail_id) && box(list, 0).top == 1);

        // opening it reads it
        list.performItemClick(null, 0, 0);
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SingleMessageActivity.class.getName(), chat.getComponent().getClassName());
        launch(SingleMessageActivity.class, chat);
        awaitTrue(() -> MailBoxDAO.queryByMailIdType(ann.jid, 0).unread == 0);
        assertEquals(1, MailBoxDAO.queryByMailIdType(bob.jid, 0).unread);
    }

    /** The message tab of the main screen, opened from its bottom bar. */
    static ListView tab() {
        MainActivity main = launch(MainActivity.class, null);
        main.findViewById(R.id.tab_message).performClick();
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof MessageFragment) return (ListView) ((MessageFragment) page).findView(R.id.msg_list_view);
        }
        throw new AssertionError("no message tab");
    }

    private void say(Accounts.Account from, String text) {
        Messages.Message m = Messages.add(me.jid, 10001, text.getBytes(StandardCharsets.UTF_8), null, from.jid);
        CampusServer.start().im.notifyMessage(me.jid, m.id);
    }

    static MailBox box(ListView list, int row) {
        return (MailBox) list.getAdapter().getItem(row);
    }
}
