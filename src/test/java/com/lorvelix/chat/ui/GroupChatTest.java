package com.lorvelix.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.campus.R;
import com.lorvelix.chat.ChatTestBase;
import com.lorvelix.db.bean.UGCSender;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import standin.CampusServer;
import standin.data.Accounts;
import standin.data.Groups;
import standin.data.Messages;

/** J17: group chat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class GroupChatTest extends ChatTestBase {

    @After
    public void tearDown() {
        signOut();
    }

    @Test
    public void groupChat() throws Exception {
        signIn("Me");
        final Accounts.Account ann = buddy("Ann");
        final Accounts.Account bob = buddy("Bob");
        Intent intent = new Intent(QDApplication.getContext(), SingleMessageActivity.class).putExtra("jid", ann.jid);
        final SingleMessageActivity single = Robolectric.buildActivity(SingleMessageActivity.class, intent).setup().get();
        awaitTrue(() -> single.messageAdapter != null);
        single.rightLayout.performClick();
        ((ViewGroup) single.findViewById(R.id.msg_detail_layout)).getChildAt(1).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        final ListView list = (ListView) picker.findViewById(R.id.listview);
        awaitTrue(() -> list.getAdapter().getCount() > 0);
        click(list, "Bob");
        picker.findViewById(R.id.select_btn_send).performClick();
        Intent chat = awaitStarted();
        assertEquals(GroupMessageActivity.class.getName(), chat.getComponent().getClassName());
        final Groups.Group group = Groups.byId(String.valueOf(chat.getLongExtra("gid", 0)));
        assertTrue(group.isMember(ann.jid) && group.isMember(bob.jid) && group.isMember(me.jid));

        final GroupMessageActivity screen = Robolectric.buildActivity(GroupMessageActivity.class, chat).setup().get();
        awaitTrue(() -> screen.messageAdapter != null);
        screen.inputText.setText("hello all");
        screen.emojiSendButton.performClick();
        awaitTrue(() -> Messages.lastId("group:" + group.id) > 0);
        System.out.println("GROUP MSGS " + Messages.after("group:" + group.id, 0, 10).size());
        Messages.Message m = Messages.add("group:" + group.id, 20001, "hi from Ann".getBytes(StandardCharsets.UTF_8), null, ann.jid);
        CampusServer.start().im.notifyGroupMessage(group, ann.jid, m.id);

        // rename from the detail panel
        awaitTrue(() -> screen.rightLayout.isShown());
        screen.rightLayout.performClick();
        ViewGroup actions = (ViewGroup) screen.findViewById(R.id.msg_detail_layout);
        awaitTrue(() -> actions.getChildCount() == 7);
        actions.getChildAt(2).performClick();
        Intent rename = shadowOf(screen).getNextStartedActivityForResult().intent;
        final com.lorvelix.ui.activity.ChatDetailAlertNameActivity editor = Robolectric.buildActivity(com.lorvelix.ui.activity.ChatDetailAlertNameActivity.class, rename).setup().get();
        ((android.widget.EditText) editor.findViewById(R.id.main_edit)).setText("Study group");
        editor.findViewById(R.id.tv_right).performClick();
        awaitTrue(() -> "Study group".equals(group.name));
        System.out.println("RENAMED finishing=" + editor.isFinishing());

        // add Cat
        final Accounts.Account cat = buddy("Cat");
        actions.getChildAt(0).performClick();
        Dialog adder = ShadowDialog.getLatestDialog();
        final ListView buddies = (ListView) adder.findViewById(R.id.listview);
        awaitTrue(() -> buddies.getAdapter().getCount() > 0);
        click(buddies, "Cat");
        adder.findViewById(R.id.select_btn_send).performClick();
        awaitTrue(() -> group.isMember(cat.jid));

        // remove Bob
        final android.widget.GridView members = (android.widget.GridView) screen.findViewById(R.id.group_gridview);
        awaitTrue(() -> members.getAdapter() != null && members.getAdapter().getCount() == 5);
        members.getAdapter().getView(4, null, members).performClick();
        for (int i = 0; i < 4; i++) {
            if ("Bob".equals(((com.lorvelix.entity.GroupMember) members.getAdapter().getItem(i)).nickname)) {
                members.getAdapter().getView(i, null, members).findViewById(R.id.reduce_iv).performClick();
            }
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        awaitTrue(() -> !group.isMember(bob.jid));

        // quit
        screen.findViewById(R.id.exit_group_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        awaitTrue(() -> !group.isMember(me.jid) && screen.isFinishing());
    }

    static void click(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof UGCSender && name.equals(((UGCSender) item).uname)) {
                list.getAdapter().getView(i, null, list).performClick();
                return;
            }
        }
        throw new AssertionError("no " + name + " in the list");
    }

    /** The next screen the app started. */
    static Intent awaitStarted() throws Exception {
        final Intent[] next = new Intent[1];
        awaitTrue(() -> next[0] != null || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }
}
