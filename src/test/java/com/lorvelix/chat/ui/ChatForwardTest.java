package com.lorvelix.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.campus.R;
import com.lorvelix.chat.ChatTestBase;
import com.lorvelix.entity.FinalPage;
import com.lorvelix.entity.TransitMsgContent;
import com.lorvelix.message.content.PathContent;
import com.lorvelix.ui.activity.ImagePagerActivity;
import com.lorvelix.ui.activity.TransitMsgActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import standin.CampusServer;
import standin.data.Accounts;
import standin.data.Messages;

/** Forwarding from the chat: a message's menu forwards it (TransitMsgActivity), a picture opens the viewer where comments are made. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ChatForwardTest extends ChatTestBase {

    @After
    public void tearDown() {
        signOut();
    }

    @Test
    public void forwardsATextAndOpensAPictureForComments() throws Exception {
        signIn("Me");
        Accounts.Account ann = buddy("Ann");
        Messages.Message text = Messages.add(me.jid, 10001, "see this".getBytes(StandardCharsets.UTF_8), null, ann.jid);
        byte[] picture = new PathContent(photo("ann"), null, "pic_" + ann.jid, null).toDeliverData();
        Messages.add(me.jid, 10002, picture, null, ann.jid);
        CampusServer.start().im.notifyMessage(me.jid, text.id);
        Intent intent = new Intent(QDApplication.getContext(), SingleMessageActivity.class).putExtra("jid", ann.jid);
        final SingleMessageActivity screen = launch(SingleMessageActivity.class, intent);
        awaitTrue(() -> SingleChatTest.rows(screen, 1).size() == 2);

        RecyclerView.ViewHolder textRow = row(screen, 4);
        textRow.itemView.findViewById(R.id.txt_message_content_view).performLongClick();
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog);
        menu.performItemClick(null, 1, 1);
        Intent forward = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TransitMsgActivity.class.getName(), forward.getComponent().getClassName());
        TransitMsgContent content = (TransitMsgContent) forward.getSerializableExtra("trans_msg_content");
        assertEquals(1, content.msgtype);
        assertEquals("see this", content.content);

        RecyclerView.ViewHolder pictureRow = row(screen, 13);
        ((ViewGroup) pictureRow.itemView.findViewById(R.id.multi_flow_layout)).getChildAt(0).findViewById(R.id.message_image_view).performClick();
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
        ArrayList<FinalPage> pages = viewer.getParcelableArrayListExtra("images");
        assertEquals(1, pages.size());
        assertEquals(1, viewer.getIntExtra("from", 0));
    }

    /** The shown row of this type. */
    static RecyclerView.ViewHolder row(SingleMessageActivity screen, int type) throws Exception {
        for (int i = 0; i < screen.messageAdapter.getItemCount(); i++) {
            if (screen.messageAdapter.getItemViewType(i) == type) {
                final int position = i;
                screen.messageList.scrollToPosition(position);
                awaitTrue(() -> screen.messageList.findViewHolderForAdapterPosition(position) != null);
                return screen.messageList.findViewHolderForAdapterPosition(position);
            }
        }
        throw new AssertionError("no row of type " + type);
    }
}
