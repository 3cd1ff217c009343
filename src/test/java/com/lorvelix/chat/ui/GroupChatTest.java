package com.lorvelix.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.campus.R;
import com.lorvelix.chat.ChatTestBase;
import com.lorvelix.db.bean.QdGroupMsg;
import com.lorvelix.db.bean.UGCSender;
import com.lorvelix.db.dao.QdGroupMsgDAO;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.entity.GroupMember;
import com.lorvelix.group.FileManager;
import com.lorvelix.image.loader.GifImageLoader;
import com.lorvelix.message.content.GifContent;
import com.lorvelix.protocol.base.MsgType;
import com.lorvelix.ui.activity.ChatDetailAlertNameActivity;
import com.lorvelix.ui.activity.MyGroupListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.CampusServer;
import standin.data.Accounts;
import standin.data.Groups;
import standin.data.Messages;

/** A group made from a chat, its messages both ways, renamed, listed, grown, shrunk and left. */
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
        // from the chat with Ann, who wrote first, a group with Bob
        Messages.add(me.jid, 10001, "hi".getBytes(StandardCharsets.UTF_8), null, ann.jid);
        Intent intent = new Intent(QDApplication.getContext(), SingleMessageActivity.class).putExtra("jid", ann.jid);
        final SingleMessageActivity single = launch(SingleMessageActivity.class, intent);
        awaitTrue(() -> single.messageAdapter != null);
        single.rightLayout.performClick();
        ((ViewGroup) single.findViewById(R.id.msg_detail_layout)).getChildAt(1).performClick();
        pick("Bob");
        Intent chat = awaitStarted();
        assertEquals(GroupMessageActivity.class.getName(), chat.getComponent().getClassName());
        final Groups.Group group = Groups.byId(String.valueOf(chat.getLongExtra("gid", 0)));
        assertTrue(group.isMember(ann.jid) && group.isMember(bob.jid) && group.isMember(me.jid));

        // a snap's expiry tick, a chat's clearing and a new IM login come while the screen opens,
        // before its messages are there
        ActivityController<GroupMessageActivity> opening = Robolectric.buildActivity(GroupMessageActivity.class, chat).create();
        HandlerRegistry.getInstance().orderHandler.process();
        HandlerRegistry.getInstance().questHandler.dispatch(ann.jid);
        HandlerRegistry.getInstance().blacklistHandler.dispatch(null);
        final GroupMessageActivity screen = opening.start().postCreate(null).resume().visible().get();
        awaitTrue(() -> screen.messageAdapter != null);
        screen.inputText.setText("hello all");
        screen.emojiSendButton.performClick();
        awaitTrue(() -> Messages.lastId("group:" + group.id) > 0);
        Messages.Message sent = Messages.after("group:" + group.id, 0, 10).get(0);
        assertEquals("hello all", new String(sent.body, StandardCharsets.UTF_8));
        Messages.Message m = Messages.add("group:" + group.id, 20001, "hi from Ann".getBytes(StandardCharsets.UTF_8), null, ann.jid);
        CampusServer.start().im.notifyGroupMessage(group, ann.jid, m.id);
        awaitTrue(() -> last(screen) != null && "hi from Ann".equals(last(screen).content));

        // a GIF sent with no network shows as a GIF that failed
        GifContent gif = GifContent.parse("{\"type\":1,\"url\":\"gif/wave.gif\"}");
        try (InputStream in = new FileInputStream(photo("wave"))) {
            GifImageLoader.getInstance().getDiskCache().save(FileManager.getDownloadUrl(gif.url, "gif"), in, null);
        }
        ConnectivityManager network = (ConnectivityManager) QDApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        screen.addMessage(gif);
        shadowOf(network).setActiveNetworkInfo(online);
        awaitTrue(() -> last(screen) != null && last(screen).msgtype == MsgType.MSG_GROUP_GIF);
        assertEquals(2, QdGroupMsgDAO.queryByRid(last(screen).rowid).stat);

        // renamed from the detail panel
        awaitTrue(() -> screen.rightLayout.isShown());
        screen.rightLayout.performClick();
        final ViewGroup actions = (ViewGroup) screen.findViewById(R.id.msg_detail_layout);
        awaitTrue(() -> actions.getChildCount() == 7);
        actions.getChildAt(2).performClick();
        Intent rename = shadowOf(screen).getNextStartedActivityForResult().intent;
        final ChatDetailAlertNameActivity editor = launch(ChatDetailAlertNameActivity.class, rename);
        ((EditText) editor.findViewById(R.id.main_edit)).setText("Study group");
        editor.findViewById(R.id.tv_right).performClick();
        awaitTrue(() -> "Study group".equals(group.name) && editor.isFinishing());
        shadowOf(screen).receiveResult(rename, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("Study group", screen.actionBarTitle.getText().toString());

        // Cat added
        final Accounts.Account cat = buddy("Cat");
        actions.getChildAt(0).performClick();
        pick("Cat");
        awaitTrue(() -> group.isMember(cat.jid));
        final GridView members = (GridView) screen.findViewById(R.id.group_gridview);
        awaitTrue(() -> members.getAdapter() != null && members.getAdapter().getCount() == 5);
        // renamed and grown, my groups list it, and open it
        final MyGroupListActivity mine = launch(MyGroupListActivity.class, null);
        final ListView groups = (ListView) mine.findViewById(R.id.list_mygroup);
        awaitTrue(() -> groups.getAdapter().getCount() > 0);
        int row = -1;
        for (int i = 0; i < groups.getAdapter().getCount(); i++) {
            if (group.id.equals(((UGCSender) groups.getAdapter().getItem(i)).uid)) row = i;
        }
        assertTrue(row >= 0);
        groups.getAdapter().getView(row, null, groups).performClick();
        Intent reopen = awaitStarted();
        assertEquals(Long.parseLong(group.id), reopen.getLongExtra("gid", 0));
        // opened again, it shows the two messages and no stand-ins for ones it missed
        final GroupMessageActivity again = launch(GroupMessageActivity.class, reopen);
        awaitTrue(() -> again.messageAdapter != null && texts(again).contains("hi from Ann"));
        assertEquals(Arrays.asList("hello all", "hi from Ann"), texts(again));

        // Bob removed
        members.getAdapter().getView(4, null, members).performClick();
        for (int i = 0; i < 4; i++) {
            if ("Bob".equals(((GroupMember) members.getAdapter().getItem(i)).nickname)) {
                members.getAdapter().getView(i, null, members).findViewById(R.id.reduce_iv).performClick();
            }
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        awaitTrue(() -> !group.isMember(bob.jid));

        // and left
        screen.findViewById(R.id.exit_group_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        awaitTrue(() -> !group.isMember(me.jid) && screen.isFinishing());
    }

    /** Picks a buddy in the buddy picker that shows, and confirms. */
    static void pick(String name) throws Exception {
        Dialog picker = ShadowDialog.getLatestDialog();
        final ListView list = (ListView) picker.findViewById(R.id.listview);
        awaitTrue(() -> list.getAdapter().getCount() > 0);
        boolean found = false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof UGCSender && name.equals(((UGCSender) item).uname)) {
                list.getAdapter().getView(i, null, list).performClick();
                found = true;
            }
        }
        assertTrue("no " + name + " to pick", found);
        // the list and the confirm button take room on the screen
        final View send = picker.findViewById(R.id.select_btn_send);
        awaitTrue(() -> list.getHeight() > 0 && send.getHeight() > 0);
        send.performClick();
    }

    static QdGroupMsg last(GroupMessageActivity screen) {
        int n = screen.messageAdapter.getItemCount();
        Object item = n == 0 ? null : screen.messageAdapter.getGroup(n - 1).getItems().get(0);
        return item instanceof QdGroupMsg ? (QdGroupMsg) item : null;
    }

    /** The texts of the messages the group chat shows, oldest first. */
    static List<String> texts(GroupMessageActivity screen) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < screen.messageAdapter.getItemCount(); i++) {
            for (Object item : screen.messageAdapter.getGroup(i).getItems()) {
                if (item instanceof QdGroupMsg && ((QdGroupMsg) item).msgtype == 20001) out.add(((QdGroupMsg) item).content);
            }
        }
        return out;
    }

    /** The next screen the app started. */
    static Intent awaitStarted() throws Exception {
        final Intent[] next = new Intent[1];
        awaitTrue(() -> next[0] != null || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }
}
